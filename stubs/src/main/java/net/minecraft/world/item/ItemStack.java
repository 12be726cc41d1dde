// Stand-in for Minecraft's ItemStack: an item the player holds.
package net.minecraft.world.item;

public final class ItemStack {
}
