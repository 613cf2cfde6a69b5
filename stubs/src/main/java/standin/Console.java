// Stand-in for the Paper server (not the real Paper server): a console that loads a plug-in jar, then runs one
// action a line from standard input, a tick after each, as players and the server console would act.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Chest;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.entity.ItemFrame;
import org.bukkit.entity.Player;
import org.bukkit.entity.Villager;
import org.bukkit.entity.minecart.StorageMinecart;
import org.bukkit.event.entity.EntityPickupItemEvent;
import org.bukkit.event.entity.EntityRemoveEvent;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.CraftItemEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.PrepareItemCraftEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.inventory.CraftingInventory;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.inventory.meta.ItemMeta;

public class Console {

    private final Server server;
    private boolean stopped;

    /** A server in the base folder that prints to out, with the plug-in whose plugin.yml the loader holds enabled. */
    public Console(File base, PrintStream out, ClassLoader pluginLoader) throws Exception {
        server = new Server(base, out);
        server.loadPlugin(pluginLoader);
    }

    /** java -jar stand-in.jar plug-in.jar: plugins/ and world/ in the current folder, actions from standard input. */
    public static void main(String[] args) throws Exception {
        if (args.length != 1) {
            System.err.println("usage: java -jar <stand-in jar> <plug-in jar>");
            System.exit(2);
        }
        URLClassLoader loader = new URLClassLoader(new URL[]{new File(args[0]).toURI().toURL()}, Console.class.getClassLoader());
        Console console = new Console(new File("."), new PrintStream(System.out, true, StandardCharsets.UTF_8), loader);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while (!console.stopped && (line = in.readLine()) != null) console.run(line);
        console.stop();
    }

    /** Runs one action, then a tick. */
    public void run(String line) {
        // Only leading blanks go: "tab /cmace " completes an empty argument.
        line = line.stripLeading();
        if (line.isBlank() || line.startsWith("#") || stopped) return;
        try {
            act(line, line.split("\\s+"));
        } catch (RuntimeException e) {
            server.print("error: " + e.getMessage());
        }
        server.getScheduler().tick();
    }

    /** Disables the plug-in, once. */
    public void stop() {
        if (stopped) return;
        stopped = true;
        server.disablePlugin();
    }

    private void act(String line, String[] words) {
        switch (words[0]) {
            case "join" -> server.join(words[1], words.length > 2 && words[2].equals("op"));
            case "console" -> server.dispatchCommand(server.getConsoleSender(), command(line));
            case "despawn" -> {
                for (World world : Bukkit.getWorlds()) {
                    for (Entity entity : world.getEntities()) {
                        if (entity instanceof Item item) item.remove(EntityRemoveEvent.Cause.DESPAWN);
                    }
                }
            }
            case "view" -> view(player(words[1]));
            case "inv" -> {
                Player player = player(words[1]);
                Inventory inventory = player.getInventory();
                for (int slot = 0; slot < inventory.getSize(); slot++) {
                    ItemStack item = inventory.getItem(slot);
                    if (item != null) server.print(slot + " " + item.getType() + " x" + item.getAmount() + describe(item));
                }
            }
            case "list" -> {
                for (Player player : server.getOnlinePlayers()) {
                    Location at = player.getLocation();
                    server.print(player.getName() + " " + player.getWorld().getName() + " "
                            + at.getBlockX() + " " + at.getBlockY() + " " + at.getBlockZ());
                }
            }
            case "stop" -> stop();
            default -> playerAction(player(words[0]), line, words);
        }
    }

    private void playerAction(Player player, String line, String[] words) {
        if (words[1].startsWith("/")) {
            server.dispatchCommand(player, command(line));
            return;
        }
        switch (words[1]) {
            case "quit" -> server.quit(player);
            case "chat" -> server.chat(player, line.substring(words[0].length()).stripLeading().substring(5));
            case "click" -> click(player, player.getOpenWindow(), words);
            case "invclick" -> click(player, player.getInventory(), words);
            case "cursor" -> player.setItemOnCursor(stack(words, 2));
            case "close" -> player.closeInventory();
            case "give" -> player.getInventory().addItem(stack(words, 2));
            case "grid" -> {
                ItemStack[] matrix = new ItemStack[9];
                for (int i = 0; i < 9; i++) {
                    String[] cell = words[2 + i].split("\\*");
                    if (!cell[0].equals("-")) matrix[i] = stack(cell, 0);
                }
                player.getCraftingGrid().setMatrix(matrix);
                prepareCraft(player);
            }
            case "craft" -> craft(player, words.length > 2 && words[2].equals("shift"));
            case "drop" -> drop(player, Integer.parseInt(words[2]));
            case "pickup" -> pickup(player);
            case "frame" -> player.getWorld().addEntity(new ItemFrame(player.getLocation(), take(player, words[2])));
            case "chest" -> {
                Chest chest = new Chest(player.getLocation());
                chest.getInventory().setItem(0, take(player, words[2]));
                player.getWorld().getChunkAt(player.getLocation()).place(chest);
            }
            case "ender" -> player.getEnderChest().addItem(take(player, words[2]));
            case "minecart" -> {
                StorageMinecart cart = player.getWorld().addEntity(new StorageMinecart(player.getLocation()));
                cart.getInventory().setItem(0, take(player, words[2]));
            }
            case "villager" -> player.getWorld().addEntity(new Villager(player.getLocation()))
                    .getInventory().setItem(0, take(player, words[2]));
            case "tp" -> player.teleport(new Location(player.getWorld(), Double.parseDouble(words[2]),
                    Double.parseDouble(words[3]), Double.parseDouble(words[4])));
            case "tab" -> {
                String[] typed = command(line).split(" ", -1);
                List<String> options = server.getPluginCommand(typed[0])
                        .tabComplete(player, typed[0], Arrays.copyOfRange(typed, 1, typed.length));
                server.print("[" + player.getName() + "] tab: " + String.join(" ", options));
            }
            default -> server.print("unknown action: " + line);
        }
    }

    private static String command(String line) {
        return line.substring(line.indexOf('/') + 1);
    }

    private Player player(String name) {
        Player player = server.getPlayerExact(name);
        if (player == null) throw new IllegalArgumentException("no player " + name + " online");
        return player;
    }

    /** A stack from words[from] (material, any case) and words[from + 1] (amount, 1 when missing). */
    private static ItemStack stack(String[] words, int from) {
        Material material = Material.matchMaterial(words[from]);
        if (material == null) throw new IllegalArgumentException("no material " + words[from]);
        return new ItemStack(material, words.length > from + 1 ? Integer.parseInt(words[from + 1]) : 1);
    }

    /** Takes the whole stack out of a slot of the player's inventory. */
    private static ItemStack take(Player player, String slot) {
        int index = Integer.parseInt(slot);
        ItemStack item = player.getInventory().getItem(index);
        if (item == null) throw new IllegalArgumentException("slot " + slot + " is empty");
        player.getInventory().setItem(index, null);
        return item;
    }

    /** A click fires InventoryClickEvent; a plain click nobody cancelled swaps the cursor and the slot. */
    private void click(Player player, Inventory clicked, String[] words) {
        Inventory top = player.getOpenWindow();
        if (top == null) throw new IllegalStateException(player.getName() + " has no window open");
        String how = words.length > 3 ? words[3] : "";
        ClickType type = how.equals("right") ? ClickType.RIGHT : how.equals("shift") ? ClickType.SHIFT_LEFT : ClickType.LEFT;
        int slot = Integer.parseInt(words[2]);
        InventoryClickEvent event = new InventoryClickEvent(player, top, clicked, slot, type);
        Bukkit.getPluginManager().callEvent(event);
        // Unlike the game, a right click here also swaps the whole stack instead of placing or
        // taking half. Stacks of the same item are swapped, not merged. A shift click moves
        // nothing once the event is through.
        if (!event.isCancelled() && !type.isShiftClick()) {
            ItemStack was = clicked.getItem(slot);
            clicked.setItem(slot, player.getItemOnCursor());
            player.setItemOnCursor(was);
        }
    }

    /** Sets the result of the recipe the grid matches, fires PrepareItemCraftEvent and prints the result left. */
    private void prepareCraft(Player player) {
        CraftingInventory grid = player.getCraftingGrid();
        ShapedRecipe recipe = server.findRecipe(grid.getMatrix());
        grid.setResult(recipe == null ? null : recipe.getResult());
        Bukkit.getPluginManager().callEvent(new PrepareItemCraftEvent(grid));
        server.print("result: " + (grid.getResult() == null ? "none" : grid.getResult().getType()));
    }

    /** Taking the result: when nobody cancelled it, one item from each filled cell for the result. */
    private void craft(Player player, boolean shift) {
        CraftingInventory grid = player.getCraftingGrid();
        if (grid.getResult() == null) throw new IllegalStateException("nothing to craft");
        // Unlike the game, where shift-taking the result crafts as many times as the grid allows,
        // a shift craft here still crafts only once.
        CraftItemEvent event = new CraftItemEvent(player, grid, shift ? ClickType.SHIFT_LEFT : ClickType.LEFT);
        Bukkit.getPluginManager().callEvent(event);
        if (!event.isCancelled() && grid.getResult() != null) {
            ItemStack result = grid.getResult();
            ItemStack[] matrix = grid.getMatrix();
            for (int i = 0; i < 9; i++) {
                if (matrix[i] == null) continue;
                matrix[i].setAmount(matrix[i].getAmount() - 1);
                if (matrix[i].getAmount() <= 0) matrix[i] = null;
            }
            grid.setMatrix(matrix);
            player.getInventory().addItem(result).values()
                    .forEach(left -> player.getWorld().dropItemNaturally(player.getLocation(), left));
        }
        prepareCraft(player);
    }

    /** The stack leaves the slot as an item at the player's feet, unless PlayerDropItemEvent is cancelled. */
    private void drop(Player player, int slot) {
        ItemStack stack = player.getInventory().getItem(slot);
        if (stack == null) throw new IllegalArgumentException("slot " + slot + " is empty");
        player.getInventory().setItem(slot, null);
        Item item = player.getWorld().addEntity(new Item(player.getLocation(), stack));
        PlayerDropItemEvent event = new PlayerDropItemEvent(player, item);
        Bukkit.getPluginManager().callEvent(event);
        if (event.isCancelled()) {
            player.getWorld().removeEntity(item);
            player.getInventory().setItem(slot, stack);
        }
    }

    /** Every dropped item in the player's world that fits goes into his inventory. */
    private void pickup(Player player) {
        // Unlike the game, distance plays no part here. Every item entity in the player's world is
        // offered for pickup, however far away it is.
        for (Entity entity : player.getWorld().getEntities()) {
            if (!(entity instanceof Item item)) continue;
            EntityPickupItemEvent event = new EntityPickupItemEvent(player, item);
            Bukkit.getPluginManager().callEvent(event);
            if (!event.isCancelled() && player.getInventory().addItem(item.getItemStack()).isEmpty()) {
                item.remove(EntityRemoveEvent.Cause.PICKUP);
            }
        }
    }

    /** The open window, a line for each slot whose item is not a nameless filler. */
    private void view(Player player) {
        Inventory window = player.getOpenWindow();
        if (window == null) throw new IllegalStateException(player.getName() + " has no window open");
        for (int slot = 0; slot < window.getSize(); slot++) {
            ItemStack item = window.getItem(slot);
            if (item == null || item.getType().isAir()) continue;
            ItemMeta meta = item.getItemMeta();
            if (meta.hasDisplayName() && ChatColor.stripColor(meta.getDisplayName()).isBlank()) continue;
            server.print(slot + " " + item.getType() + describe(item));
        }
    }

    /** " name | lore... (glint) (unbreakable)", colour codes removed. */
    private static String describe(ItemStack item) {
        ItemMeta meta = item.getItemMeta();
        if (meta == null) return "";
        StringBuilder text = new StringBuilder();
        if (meta.hasDisplayName()) text.append(" \"").append(ChatColor.stripColor(meta.getDisplayName())).append('"');
        if (meta.getLore() != null) {
            for (String lore : meta.getLore()) text.append(" | ").append(ChatColor.stripColor(lore));
        }
        if (Boolean.TRUE.equals(meta.getEnchantmentGlintOverride())) text.append(" (glint)");
        if (meta.isUnbreakable()) text.append(" (unbreakable)");
        return text.toString();
    }
}
