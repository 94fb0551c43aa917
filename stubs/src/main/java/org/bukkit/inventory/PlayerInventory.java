// Bukkit API stand-in.
package org.bukkit.inventory;

public interface PlayerInventory {
    void clear();
    void setItem(int index, ItemStack item);
    void setHelmet(ItemStack helmet);
    void setChestplate(ItemStack chestplate);
    void setLeggings(ItemStack leggings);
    void setBoots(ItemStack boots);
}
