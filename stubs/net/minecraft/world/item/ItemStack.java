// Stand-in for Minecraft (not the game): a count of one item, with an optional tag, up to 64.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.tooltip.TooltipComponent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;

/**
 * Every stack caps at 64 here, while in the game tools stack to 1 and some items to 16.
 */
public final class ItemStack {
    public static final ItemStack f_41583_ = new ItemStack(Item.AIR, 0);

    private final Item item;
    private int count;
    private CompoundTag tag;

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    /** isEmpty */
    public boolean m_41619_() { return item == Item.AIR || count <= 0; }
    /** getItem */
    public Item m_41720_() { return m_41619_() ? Item.AIR : item; }
    /** getCount */
    public int m_41613_() { return m_41619_() ? 0 : count; }
    /** setCount */
    public void m_41764_(int count) { if (this != f_41583_) this.count = count; }
    /** grow */
    public void m_41769_(int n) { m_41764_(count + n); }
    /** shrink */
    public void m_41774_(int n) { m_41764_(count - n); }
    /** getMaxStackSize */
    public int m_41741_() { return 64; }

    /** copy */
    public ItemStack m_41777_() { return m_41619_() ? f_41583_ : copyWithCount(count); }

    /** split: takes up to n off this stack into a new one. */
    public ItemStack m_41620_(int n) {
        ItemStack part = copyWithCount(Math.min(n, m_41613_()));
        m_41774_(part.count);
        return part;
    }

    private ItemStack copyWithCount(int n) {
        ItemStack copy = new ItemStack(item, n);
        copy.tag = tag == null ? null : (CompoundTag) tag.m_6426_();
        return copy;
    }

    /** save: id, Count and tag into the given compound. */
    public CompoundTag m_41739_(CompoundTag out) {
        out.m_128359_("id", m_41720_().getId().toString());
        out.m_128344_("Count", (byte) m_41613_());
        if (tag != null) out.m_128365_("tag", tag.m_6426_());
        return out;
    }

    /** of: the stack saved in the compound, or EMPTY. */
    public static ItemStack m_41712_(CompoundTag in) {
        String id = in.m_128461_("id");
        if (id.isEmpty()) return f_41583_;
        ItemStack stack = new ItemStack(Item.byId(new ResourceLocation(id)), in.m_128445_("Count"));
        if (stack.m_41619_()) return f_41583_;
        if (in.m_128441_("tag")) stack.tag = in.m_128469_("tag");
        return stack;
    }

    /** isSameItemSameTags */
    public static boolean m_150942_(ItemStack a, ItemStack b) {
        return a.m_41720_() == b.m_41720_() && Objects.equals(a.tag, b.tag);
    }

    /** getHoverName */
    public Component m_41786_() { return Component.m_237113_(m_41720_().getName()); }

    /** getTooltipLines: the name, the id when advanced, then what ItemTooltipEvent's listeners add. */
    public List<Component> m_41651_(Player player, TooltipFlag flag) {
        // The game also adds enchantment, lore and durability lines before the event; only the
        // name and id are added here.
        List<Component> lines = new ArrayList<>();
        lines.add(m_41786_());
        if (flag.m_7050_()) lines.add(Component.m_237113_(m_41720_().getId().toString()));
        MinecraftForge.EVENT_BUS.post(new ItemTooltipEvent(this, player, lines, flag));
        return lines;
    }

    /** getTooltipImage */
    public Optional<TooltipComponent> m_150921_() { return Optional.empty(); }

    @Override public String toString() { return m_41613_() + " " + m_41720_(); }
}
