// Bukkit API stand-in.
package org.bukkit.inventory;

import java.util.*;
import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {
    final Material type;
    int amount = 1;
    String displayName;
    final Map<Enchantment, Integer> enchantments = new LinkedHashMap<>();

    public ItemStack(Material type) { this.type = type; }

    public ItemStack(ItemStack stack) {
        this(stack.type);
        this.amount = stack.amount;
        this.displayName = stack.displayName;
        this.enchantments.putAll(stack.enchantments);
    }
    /**
     * Accepts any enchantment at any level; Bukkit's throws when the item can't take the
     * enchantment or the level is out of range.
     */
    public void addEnchantment(Enchantment enchantment, int level) { this.enchantments.put(enchantment, level); }
    public void setAmount(int amount) { this.amount = amount; }
    public Material getType() { return this.type; }

    public ItemMeta getItemMeta() {
        return new ItemMeta() {
            private String name = ItemStack.this.displayName;

            public void setDisplayName(String name) { this.name = name; }
            public String getDisplayName() { return this.name; }
        };
    }

    public boolean setItemMeta(ItemMeta meta) {
        this.displayName = meta.getDisplayName();
        return true;
    }

    public String toString() {
        return this.type + " x" + this.amount + (this.displayName == null ? "" : " " + this.displayName) + (this.enchantments.isEmpty() ? "" : " " + this.enchantments);
    }
}
