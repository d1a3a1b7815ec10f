/*
 * Draws and runs a client-side shop window: tabs of shop slots in a scrollable 18-column grid, the
 * player's 36-slot inventory below, and the money balance in the corner. Init turns the window
 * size into pixel fields, and the render, hit-test and click code all reuse them, so a layout
 * change must be made in each place. Shop contents are read from ClientShopData.INSTANCE on every
 * frame. Purchases and shop edits go to the server as packets and are not applied locally. In edit
 * mode, clicks pick up copies of inventory items and drop them into shop slots, and two modal
 * dialogs, one for prices and one for tab settings, take all mouse and key input while they are
 * open.
 */
package com.lorvarel.unit_shop.gui;

import com.lorvarel.unit_shop.data.ShopData;
import com.lorvarel.unit_shop.network.EditShopPacket;
import com.lorvarel.unit_shop.network.NetworkHandler;
import com.lorvarel.unit_shop.network.ShopActionPacket;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.tooltip.TooltipComponent;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import org.jetbrains.annotations.NotNull;

/**
 * A plain Screen rather than a container screen, so shop slots are not menu slots: it hit-tests
 * its own drawn rectangles and sends vanilla clicks to the player's inventory menu itself.
 */
public class ShopScreen extends Screen {

    // ── 布局常量 ─────────────────────────────────────────────────────────────
    private static final int COLS    = 18;
    /**
     * Pixel pitch of every slot, used for drawing and for every hit test; item icons are drawn at
     * a 1-pixel inset inside it.
     */
    private static final int SLOT_SIZE = 18;
    /**
     * Outer margin of both panels and the gap between the panels, the tab row and the grid.
     */
    private static final int PAD     = 6;
    private static final int TAB_H   = 22;
    /**
     * Tabs run left to right from gridX, each TAB_W plus TAB_GAP wide, with no wrapping; the click
     * code advances by the same step.
     */
    private static final int TAB_W   = 42;
    private static final int TAB_GAP = 2;
    private static final int LBL_H   = 11;  // "玩家物品栏" 标签高度

    // 滚动条
    private static final int SB_W   = 8;
    /**
     * Gap between the last grid column and the scrollbar track.
     */
    private static final int SB_PAD = 2;

    // 颜色
    private static final int C_PANEL      = 0xFF16213E;
    private static final int C_BDR_L      = 0xFF4A4A6A;
    private static final int C_BDR_D      = 0xFF0A0A18;
    private static final int C_SLOT_FILL  = 0xFF2A2A3E;
    private static final int C_SLOT_ITEM  = 0xFF252538;
    private static final int C_SLOT_TOP   = 0xFF0D0D1A;
    private static final int C_SLOT_BOT   = 0xFF4A4A6A;
    /**
     * Colours are ARGB; the hover, held and edit tints have partial alpha and are painted over the
     * opaque slot fill.
     */
    private static final int C_SLOT_HOV   = 0x55AAAAFF;
    private static final int C_SLOT_HELD  = 0x55FFDD44;
    private static final int C_SLOT_EDIT  = 0x22AAFFAA;
    private static final int C_TAB_ON     = 0xFF2A2A4A;
    private static final int C_TAB_OFF    = 0xFF161628;
    private static final int C_TXT_ON     = 0xFFDDDDFF;
    private static final int C_TXT_OFF    = 0xFF8888AA;
    private static final int C_LABEL      = 0xFF9999BB;  // 标签颜色
    private static final int C_MONEY      = 0xFF55FF55;
    private static final int C_EDIT_HINT  = 0xFFFFAA00;
    private static final int C_EDIT_TINT  = 0x18FFAA00;
    private static final int C_SB_TRACK   = 0xFF0D0D1A;
    private static final int C_SB_THUMB   = 0xFF4A4A5A;
    private static final int C_SB_HOV     = 0xFF6A6AAA;
    private static final int C_DLG_BG     = 0xFF12121F;
    private static final int C_DLG_IN     = 0xFF0A0A1C;
    private static final int C_BTN_OK     = 0xFF1A4A1A;
    private static final int C_BTN_NO     = 0xFF4A1A1A;
    private static final int C_BTN_DEL    = 0xFF5A1010;
    private static final int C_BTN_BUY    = 0xFF1A3A6A;
    private static final int C_BTN_SELL   = 0xFF4A2A6A;
    private static final int C_BTN_TXT    = 0xFFCCCCCC;

    // ── 状态字段 ─────────────────────────────────────────────────────────────
    public final boolean editMode;
    private int currentTab   = 0;   // 当前选中标签
    private int scrollOffset = 0;   // 商店区域滚动行偏移

    // 编辑模式：持有的物品
    private ItemStack editPickedStack  = ItemStack.f_41583_;
    private int       editPickedInvSlot = -1;  // 玩家背包 slot index（0-35）

    // 滚动条拖动
    private boolean sbDragging     = false;
    private int     sbDragStartY   = 0;
    private int     sbDragStartOff = 0;

    // GUI 坐标（在 init 中计算）
    private int panelX, panelY, panelW, panelH;
    private int tabRowY;         // 标签行 y
    private int gridX, gridY;    // 商店格子起点
    private int shopRows;        // 可见行数
    private int sbX, sbY, sbH;  // 滚动条
    private int invPanelX, invPanelY, invPanelW, invPanelH;
    private int invLabelX, invLabelY;  // 玩家物品栏标签坐标
    private int invGridX, invGridY;
    private int hotbarY;

    // 悬停缓存
    private int hovShopSlot   = -1;

    // 价格对话框
    private static final int DLG_P_W = 170, DLG_P_H = 84;
    /**
     * While this flag is set, every click and key goes to the price dialog and nothing else
     * reacts.
     */
    private boolean dlgPrice       = false;
    private int     dlgPriceSlot   = -1;
    /**
     * Both price strings are kept; the buy/sell toggle only picks which one is typed into, shown
     * and sent by confirmPrice.
     */
    private String  priceInput     = "";
    private String  sellPriceInput = "";
    private boolean dlgPriceSellMode = false;

    // 标签对话框
    private static final int DLG_T_W = 230, DLG_T_H = 100;
    private boolean dlgTab    = false;
    /**
     * Index into ClientShopData tabs of the tab being edited, set when the dialog opens.
     */
    private int     dlgTabIdx = -1;
    private String  tabInput  = "";

    public ShopScreen(boolean editMode) {
        super(Component.m_237115_("screen.unit_shop.shop"));
        this.editMode = editMode;
    }

    /**
     * Opens the shop. OpenShopPacket calls this rather than building the screen itself, so a
     * dedicated server that loads the packet never has to load client screen classes.
     */
    public static void open(boolean editMode) {
        Minecraft.m_91087_().m_91152_(new ShopScreen(editMode));
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        // 固定宽度：18列商店 + 滚动条
        panelW = PAD + COLS * SLOT_SIZE + SB_PAD + SB_W + PAD;
        // Centred horizontally; on a window narrower than the panel this goes negative and the
        // panel is clipped on both sides.
        panelX = (f_96543_ - panelW) / 2;
        gridX  = panelX + PAD;
        // The inventory panel shares the shop panel's x and width, but its grid is only 9 columns
        // wide, so it fills the left part.
        invPanelW = panelW;
        invPanelX = panelX;
        invGridX  = gridX;
        invLabelX = gridX;

        // 高度随行数变化；fixedV 为格子以外的固定高度
        int fixedV = 145;
        // fixedV is the height taken by tabs, padding and the inventory panel. At least 3 shop
        // rows are kept even on short windows. Example: a height of 300 gives (300-145)/18 = 8
        // rows.
        shopRows = Math.max(3, (f_96544_ - fixedV) / SLOT_SIZE);
        // Shop panel height: margin, tab row, margin, rows, margin. With 8 rows that is
        // 6+22+6+144+6 = 184.
        panelH   = PAD + TAB_H + PAD + shopRows * SLOT_SIZE + PAD;
        // Label, three inventory rows, a 4-pixel gap, the hotbar row and margins: 6+11+54+4+18+6 =
        // 99. Together with the shop panel's non-grid 40 and the 6 between the panels, this is the
        // 145 in fixedV.
        invPanelH = PAD + LBL_H + 3 * SLOT_SIZE + 4 + SLOT_SIZE + PAD;
        int totalH = panelH + PAD + invPanelH;
        // Both panels are centred as one block. Example: height 300 gives 8 rows, a total of
        // 184+6+99 = 289, and panelY = 5.
        panelY = (f_96544_ - totalH) / 2;

        tabRowY    = panelY + PAD;
        gridY      = tabRowY + TAB_H + PAD;
        invPanelY  = panelY + panelH + PAD;
        invLabelY  = invPanelY + PAD;
        invGridY   = invLabelY + LBL_H;
        // The same 4-pixel gap counted in invPanelH, so the hotbar sits apart from the main rows
        // as in vanilla.
        hotbarY    = invGridY + 3 * SLOT_SIZE + 4;

        // 滚动条在商店格子右侧
        sbX = gridX + COLS * SLOT_SIZE + SB_PAD;
        sbY = gridY;
        // The track spans exactly the visible rows, so the thumb maths in render, click and drag
        // all measure against it.
        sbH = shopRows * SLOT_SIZE;

        // Registering here pairs with the unregister in removed, which runs whenever this screen
        // is closed or replaced. Because init also runs again on resize, the same instance may be
        // registered more than once.
        MinecraftForge.EVENT_BUS.register(tooltipInjector);
    }

    @Override
    public void m_7379_() {
        // Unregistered before anything else, so the price hook is gone even if the steps below
        // fail.
        MinecraftForge.EVENT_BUS.unregister(tooltipInjector);
        // 非编辑模式下关闭时，把光标上的物品丢出
        Minecraft mc = Minecraft.m_91087_();
        // Only buyer mode can leave a stack on the cursor, because edit mode never sends vanilla
        // inventory clicks. The carried stack belongs to the inventory menu and would otherwise
        // stay there after the screen closes.
        if (!editMode && mc.f_91074_ != null) {
            ItemStack carried = mc.f_91074_.f_36095_.m_142621_();
            if (!carried.m_41619_()) {
                // 点击界面外（-999）把光标物品丢出
                mc.f_91072_.m_171799_(mc.f_91074_.f_36095_.f_38840_,
                        -999, 0, ClickType.PICKUP, mc.f_91074_);
            }
        }
        super.m_7379_();
    }

    @Override
    public void m_7861_() {
        // Also runs when another screen replaces this one without the close method, so the
        // tooltip hook never outlives the screen.
        MinecraftForge.EVENT_BUS.unregister(tooltipInjector);
        super.m_7861_();
    }

    // 当前标签商品占用的总行数
    private int totalRows(ShopData.ShopTab tab) {
        if (tab == null) return 1;
        int maxSlot = tab.slots.keySet().stream()
            .mapToInt(i -> i).max().orElse(-1);
        if (editMode) return maxSlot / COLS + 2;  // 编辑模式多给一行空行
        return maxSlot < 0 ? 1 : maxSlot / COLS + 1;
    }

    // ════════════════════════════════════════════════════════════════════
    //  渲染
    // ════════════════════════════════════════════════════════════════════

    @Override
    public void m_88315_(@NotNull GuiGraphics g, int mx, int my, float pt) {
        // Dims the whole screen first, so everything drawn after it sits on the darkened
        // background.
        g.m_280509_(0, 0, f_96543_, f_96544_, 0xBB000000);

        ShopData sd      = ClientShopData.INSTANCE;
        // resolveTab may reset currentTab to 0 and returns null when there are no tabs; every
        // helper below accepts a null tab.
        ShopData.ShopTab tab = resolveTab(sd);

        drawPanel(g, panelX, panelY, panelW, panelH);
        // The edit-mode tint covers the shop panel only, and the hint is drawn just above it.
        if (editMode) {
            g.m_280509_(panelX, panelY, panelX + panelW, panelY + panelH, C_EDIT_TINT);
            g.m_280653_(f_96547_, Component.m_237115_("screen.unit_shop.edit_mode"),
                panelX + panelW / 2, panelY - 11, C_EDIT_HINT);
        }

        // Draw order sets stacking: panels and grids, then tooltips, then dialogs, then the cursor
        // stack, each covering what came before.
        renderTabs(g, sd, mx, my);
        renderShopGrid(g, tab, mx, my);
        renderScrollbar(g, tab, mx, my);
        drawPanel(g, invPanelX, invPanelY, invPanelW, invPanelH);
        g.m_280614_(f_96547_, Component.m_237115_("container.inventory"),
            invLabelX, invLabelY, C_LABEL, false);
        renderInventory(g, mx, my);
        renderMoney(g);

        // 悬停 tooltip
        hovShopSlot = hitTestShop(tab, mx, my);
        // A held edit-mode copy follows the cursor and replaces every tooltip while it is held.
        if (!editPickedStack.m_41619_()) {
            // 跟随光标显示手持物品
            g.m_280480_(editPickedStack, mx - 8, my - 8);
            g.m_280370_(f_96547_, editPickedStack, mx - 8, my - 8);
        } else if (hovShopSlot >= 0 && tab != null) {
            ShopData.ShopItem si = tab.slots.get(hovShopSlot);
            // The shop tooltip only appears over occupied slots; hitTestShop also returns indices
            // of empty ones.
            if (si != null) renderShopTooltip(g, si, mx, my, si.isSell);
        } else {
            // 背包格子悬停提示
            int invHov = hitTestInv(mx, my);
            if (invHov >= 0) {
                LocalPlayer player = Minecraft.m_91087_().f_91074_;
                if (player != null) {
                    ItemStack stk = player.m_150109_().m_8020_(invHov);
                    if (!stk.m_41619_()) renderVanillaTooltip(g, stk, mx, my);
                }
            }
        }

        // Dialogs are drawn after the tooltips so they cover them, but the tooltips underneath are
        // still computed each frame.
        if (dlgPrice) renderPriceDlg(g);
        if (dlgTab)   renderTabDlg(g);

        // 非编辑模式下渲染光标上的物品（在对话框之后，显示在最上层）
        if (!editMode) {
            Minecraft mcCursor = Minecraft.m_91087_();
            if (mcCursor.f_91074_ != null) {
                ItemStack carried = mcCursor.f_91074_.f_36095_.m_142621_();
                if (!carried.m_41619_()) {
                    g.m_280480_(carried, mx - 8, my - 8);
                    g.m_280370_(f_96547_, carried, mx - 8, my - 8);
                }
            }
        }

        super.m_88315_(g, mx, my, pt);
    }

    // ── 面板 ─────────────────────────────────────────────────────────────

    private void drawPanel(GuiGraphics g, int x, int y, int w, int h) {
        // Flat fill with a light top and left edge and a dark bottom and right edge, for a raised
        // bevel.
        g.m_280509_(x, y, x + w, y + h, C_PANEL);
        g.m_280509_(x, y, x + w - 1, y + 1, C_BDR_L);
        g.m_280509_(x, y, x + 1, y + h - 1, C_BDR_L);
        g.m_280509_(x + 1, y + h - 1, x + w, y + h, C_BDR_D);
        g.m_280509_(x + w - 1, y + 1, x + w, y + h, C_BDR_D);
    }

    // ── 内嵌格子 ─────────────────────────────────────────────────────────

    private void drawSlot(GuiGraphics g, int x, int y, boolean hover, boolean hasItem, boolean held) {
        // The reverse bevel of drawPanel, dark top-left and light bottom-right, so slots look
        // sunken. The held tint goes on first and the hover tint over it.
        g.m_280509_(x,     y,     x + SLOT_SIZE,     y + 1,     C_SLOT_TOP);
        g.m_280509_(x,     y,     x + 1,     y + SLOT_SIZE,     C_SLOT_TOP);
        g.m_280509_(x + 1, y + SLOT_SIZE - 1, x + SLOT_SIZE, y + SLOT_SIZE,     C_SLOT_BOT);
        g.m_280509_(x + SLOT_SIZE - 1, y + 1, x + SLOT_SIZE, y + SLOT_SIZE,     C_SLOT_BOT);
        g.m_280509_(x + 1, y + 1, x + SLOT_SIZE - 1, y + SLOT_SIZE - 1,
            hasItem ? C_SLOT_ITEM : C_SLOT_FILL);
        if (held)  g.m_280509_(x + 1, y + 1, x + SLOT_SIZE - 1, y + SLOT_SIZE - 1, C_SLOT_HELD);
        if (hover) g.m_280509_(x + 1, y + 1, x + SLOT_SIZE - 1, y + SLOT_SIZE - 1, C_SLOT_HOV);
    }

    // ── 标签行 ───────────────────────────────────────────────────────────

    private void renderTabs(GuiGraphics g, ShopData sd, int mx, int my) {
        // A copy, so edit mode can append a null entry for the "+" button without touching the
        // shared client data.
        List<ShopData.ShopTab> list = new ArrayList<>(sd.tabs);
        if (editMode) list.add(null);

        int tx = gridX;
        for (int i = 0; i < list.size(); i++) {
            ShopData.ShopTab t = list.get(i);
            boolean act = (i == currentTab);
            int bg = act ? C_TAB_ON : C_TAB_OFF;
            int fg = act ? C_TXT_ON : C_TXT_OFF;

            g.m_280509_(tx, tabRowY, tx+TAB_W, tabRowY+TAB_H, bg);
            g.m_280509_(tx, tabRowY, tx+TAB_W, tabRowY+1, C_BDR_L);
            g.m_280509_(tx, tabRowY, tx+1, tabRowY+TAB_H, C_BDR_L);
            g.m_280509_(tx+1, tabRowY+TAB_H-1, tx+TAB_W, tabRowY+TAB_H, C_BDR_D);
            g.m_280509_(tx+TAB_W-1, tabRowY+1, tx+TAB_W, tabRowY+TAB_H, C_BDR_D);
            // The active tab's bottom border is painted over in its own colour, so it looks joined
            // to the grid below.
            if (act) g.m_280509_(tx+1, tabRowY+TAB_H-1, tx+TAB_W-1, tabRowY+TAB_H, bg);

            if (t == null) {
                // "+" — 新建标签按钮，显示在格子中央
                g.m_280137_(f_96547_, "+", tx + TAB_W / 2, tabRowY + 7, fg);
            } else if (!t.icon.m_41619_()) {
                g.m_280480_(t.icon, tx + (TAB_W-16) / 2, tabRowY + 3);
            } else {
                // Only an icon-less tab shows text, cut to 5 characters; the full name appears in
                // the hover tooltip below.
                String lbl = t.name.length()>5 ? t.name.substring(0,5) : t.name;
                g.m_280137_(f_96547_, lbl, tx + TAB_W / 2, tabRowY + 7, fg);
            }
            // The null "+" entry gets no tooltip because it has no name.
            if (t != null && mx>=tx && mx<tx+TAB_W && my>=tabRowY && my<tabRowY+TAB_H) {
                g.m_280557_(f_96547_, Component.m_237113_(t.name), mx, my);
            }
            tx += TAB_W + TAB_GAP;
        }
    }

    // ── 商店格子区域 ─────────────────────────────────────────────────────

    private void renderShopGrid(GuiGraphics g, ShopData.ShopTab tab, int mx, int my) {
        for (int row = 0; row < shopRows; row++) {
            for (int col = 0; col < COLS; col++) {
                // Absolute slot index across the whole tab. Example: scrollOffset 2, row 0, col 3
                // gives (2+0)*18+3 = 39.
                int slotIdx = (scrollOffset + row) * COLS + col;
                int sx = gridX + col * SLOT_SIZE;
                int sy = gridY + row * SLOT_SIZE;
                boolean hov = mx>=sx && mx<sx+SLOT_SIZE && my>=sy && my<sy+SLOT_SIZE;
                ShopData.ShopItem si = tab != null ? tab.slots.get(slotIdx) : null;
                boolean hasItem = (si != null);

                // Buyers only see hover on filled slots; editors see it on every slot, since empty
                // ones are drop targets.
                drawSlot(g, sx, sy, hov && (hasItem || editMode), hasItem, false);

                if (hasItem) {
                    g.m_280480_(si.stack, sx + 1, sy + 1);
                    g.m_280370_(f_96547_, si.stack, sx + 1, sy + 1);
                    // The blue sell tint appears in buyer mode only; editors see the mode in the
                    // price dialog.
                    if (!editMode && si.isSell) {
                        // 卖出物品着色
                        g.m_280509_(sx + 1, sy + 1, sx + SLOT_SIZE - 1, sy + SLOT_SIZE - 1, 0x334444FF);
                    }
                } else if (editMode) {
                    g.m_280509_(sx + 1, sy + 1, sx + SLOT_SIZE - 1, sy + SLOT_SIZE - 1, C_SLOT_EDIT);
                    // The green tint marks an empty slot where the held copy would land on a
                    // click.
                    if (hov && !editPickedStack.m_41619_()) {
                        g.m_280509_(sx + 1, sy + 1, sx + SLOT_SIZE - 1, sy + SLOT_SIZE - 1, 0x6655FF55);
                    }
                }
            }
        }
    }

    // ── 滚动条 ───────────────────────────────────────────────────────────

    private void renderScrollbar(GuiGraphics g, ShopData.ShopTab tab, int mx, int my) {
        // The track is always drawn; the thumb only when there are more rows than fit.
        int rows = totalRows(tab);
        // 轨道
        g.m_280509_(sbX, sbY, sbX + SB_W, sbY + sbH, C_SB_TRACK);
        if (rows <= shopRows) return;  // 不需要滚动，不画滑块

        // Thumb height is proportional with a 16-pixel minimum. Example: track 144, 8 visible rows
        // of 20 gives 144*8/20 = 57; with maxOff 12 and offset 6 the thumb sits at sbY + 87*6/12 =
        // sbY+43.
        int thumbH = Math.max(16, sbH * shopRows / rows);
        int maxOff = rows - shopRows;
        int thumbY = sbY + (sbH - thumbH) * scrollOffset / Math.max(1, maxOff);
        boolean hov = mx>=sbX && mx<sbX+SB_W && my>=thumbY && my<thumbY+thumbH;

        g.m_280509_(sbX, thumbY, sbX + SB_W, thumbY + thumbH, (sbDragging || hov) ? C_SB_HOV : C_SB_THUMB);
    }

    // ── 玩家物品栏 ───────────────────────────────────────────────────────

    private void renderInventory(GuiGraphics g, int mx, int my) {
        // Nothing is drawn while there is no local player, so the panel stays empty.
        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        if (player == null) return;
        Inventory inv = player.m_150109_();

        // 主物品栏 3×9（插槽 9-35）
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                // Inventory indices 9-35 fill the three upper rows and 0-8 the hotbar row below,
                // matching the vanilla layout and hitTestInv.
                int slot = 9 + row * 9 + col;
                int sx = invGridX + col * SLOT_SIZE;
                int sy = invGridY + row * SLOT_SIZE;
                boolean hov = mx>=sx && mx<sx+SLOT_SIZE && my>=sy && my<sy+SLOT_SIZE;
                // The slot whose copy is held in edit mode is drawn empty with the yellow held
                // tint, so the pick reads like a move.
                boolean held = (editPickedInvSlot == slot);
                ItemStack stk = inv.m_8020_(slot);
                drawSlot(g, sx, sy, hov && !held, !stk.m_41619_() && !held, held);
                if (!stk.m_41619_() && !held) {
                    g.m_280480_(stk, sx + 1, sy + 1);
                    g.m_280370_(f_96547_, stk, sx + 1, sy + 1);
                }
            }
        }
        // 快捷栏（插槽 0-8）
        for (int col = 0; col < 9; col++) {
            int sx    = invGridX + col * SLOT_SIZE;
            boolean hov  = mx>=sx && mx<sx+SLOT_SIZE && my>=hotbarY && my<hotbarY+SLOT_SIZE;
            boolean held = (editPickedInvSlot == col);
            ItemStack stk = inv.m_8020_(col);
            drawSlot(g, sx, hotbarY, hov && !held, !stk.m_41619_() && !held, held);
            if (!stk.m_41619_() && !held) {
                g.m_280480_(stk, sx + 1, hotbarY + 1);
                g.m_280370_(f_96547_, stk, sx + 1, hotbarY + 1);
            }
        }

    }

    // ── 金钱（右下角）────────────────────────────────────────────────────

    // 缓存金钱文本，避免每帧重复字符串操作
    private long lastMoney = -1;
    private String moneyText = "0$";
    private int moneyTextW = 0;

    private void renderMoney(GuiGraphics g) {
        long m = MoneyHudOverlay.clientMoney;
        if (m != lastMoney) {
            lastMoney = m;
            moneyText = m + "$";
            moneyTextW = f_96547_.m_92895_(moneyText);
        }
        // Right-aligned 8 pixels from the screen edge and 16 from the bottom, outside both panels;
        // the cached width avoids measuring text every frame.
        int px = f_96543_ - moneyTextW - 8;
        int py = f_96544_ - 16;
        g.m_280056_(f_96547_, moneyText, px, py, C_MONEY, true);
    }

    // ── Tooltip ──────────────────────────────────────────────────────────

    // 向 tooltip 注入价格的辅助类
    private final PriceTooltipInjector tooltipInjector = new PriceTooltipInjector();
    
    private void renderShopTooltip(GuiGraphics g, ShopData.ShopItem si, int mx, int my, boolean isSell) {
        // 将价格注入 tooltip（适用于买入和卖出）
        tooltipInjector.prepare(si.stack, isSell ? si.sellPrice : si.price, isSell);
        
        Minecraft mc = Minecraft.m_91087_();
        // Picks the advanced or normal tooltip flag from the client option, as vanilla tooltips
        // do.
        TooltipFlag.Default d = mc.f_91066_.f_92125_
                ? TooltipFlag.Default.f_256730_ : TooltipFlag.Default.f_256752_;
        List<Component> lines = new ArrayList<>(si.stack.m_41651_(mc.f_91074_, d));
        Optional<TooltipComponent> img = si.stack.m_150921_();
        
        // Disarmed straight after the lines are built, so inventory tooltips of the same item in
        // the same frame get no price.
        tooltipInjector.clear();
        g.m_280677_(f_96547_, lines, img, mx, my);
    }

    /**
     * Same tooltip path without arming the injector, so inventory items show their normal tooltip.
     */
    private void renderVanillaTooltip(GuiGraphics g, ItemStack stack, int mx, int my) {
        Minecraft mc = Minecraft.m_91087_();
        TooltipFlag.Default d = mc.f_91066_.f_92125_
                ? TooltipFlag.Default.f_256730_ : TooltipFlag.Default.f_256752_;
        List<Component> lines = new ArrayList<>(stack.m_41651_(mc.f_91074_, d));
        g.m_280677_(f_96547_, lines, stack.m_150921_(), mx, my);
    }
    
    /** 在原版 tooltip 事件中注入售价的辅助类（仅在 prepare 后生效） */
    private static final class PriceTooltipInjector {
        private volatile ItemStack activeStack = ItemStack.f_41583_;
        private volatile long activePrice = 0;
        private volatile boolean isSell = false;
        private volatile boolean active = false;
        
        void prepare(ItemStack stack, long price, boolean isSell) {
            this.activeStack = stack;
            this.activePrice = price;
            this.isSell = isSell;
            this.active = true;
        }
        
        void clear() {
            this.active = false;
        }
        
        @SubscribeEvent(priority = EventPriority.HIGHEST)
        public void onTooltip(ItemTooltipEvent e) {
            // Matches by item type only, so any tooltip of the same item built while the injector
            // is armed gets the price lines.
            if (!active || e.getItemStack().m_41720_() != activeStack.m_41720_()) return;
            List<Component> tt = e.getToolTip();
            String key = isSell ? "tooltip.unit_shop.sell_price" : "tooltip.unit_shop.price";
            ChatFormatting colour = isSell ? ChatFormatting.LIGHT_PURPLE : ChatFormatting.GREEN;
            // 在 tooltip 第二行插入价格
            tt.add(Math.min(1, tt.size()), Component.m_237110_(key, activePrice).m_130940_(colour));
            tt.add(Component.m_237119_());
            tt.add(Component.m_237115_(isSell ? "tooltip.unit_shop.sell_hint" : "tooltip.unit_shop.buy_hint").m_130940_(ChatFormatting.RED));
        }
    }

    // ── 价格设置对话框 ────────────────────────────────────────────────────

    private void renderPriceDlg(GuiGraphics g) {
        // Centred box; clickPriceDlg recomputes the same origin, and its button rectangles must
        // match the offsets here.
        int dx = (f_96543_ - DLG_P_W) / 2;
        int dy = (f_96544_ - DLG_P_H) / 2;
        drawDlgBox(g, dx, dy, DLG_P_W, DLG_P_H);

        g.m_280653_(f_96547_, Component.m_237115_("screen.unit_shop.set_price"),
            dx + DLG_P_W / 2, dy + 6, 0xFFDDDDFF);

        // 物品模式切换按钮（置顶）
        drawBtn(g, dx + 8, dy + 20, DLG_P_W - 16, 14,
            dlgPriceSellMode ? "screen.unit_shop.item_mode_sell" : "screen.unit_shop.item_mode_buy",
            dlgPriceSellMode ? C_BTN_SELL : C_BTN_BUY);

        g.m_280614_(f_96547_, Component.m_237115_(dlgPriceSellMode
            ? "screen.unit_shop.sell_price_label" : "screen.unit_shop.buy_price_label"),
            dx + 8, dy + 38, C_LABEL, false);
        
        // 根据当前模式显示对应的输入框
        String currentInput = dlgPriceSellMode ? sellPriceInput : priceInput;
        drawInputBox(g, dx + 8, dy + 48, DLG_P_W - 16, 14, currentInput);

        // 确认 / 取消
        drawBtn(g, dx + 8, dy + 66, 60, 13, "screen.unit_shop.confirm", C_BTN_OK);
        drawBtn(g, dx + DLG_P_W - 68, dy + 66, 60, 13, "screen.unit_shop.cancel", C_BTN_NO);
    }

    // ── 标签设置对话框 ────────────────────────────────────────────────────

    private void renderTabDlg(GuiGraphics g) {
        int dx = (f_96543_ - DLG_T_W) / 2;
        int dy = (f_96544_ - DLG_T_H) / 2;
        drawDlgBox(g, dx, dy, DLG_T_W, DLG_T_H);

        g.m_280653_(f_96547_, Component.m_237115_("screen.unit_shop.tab_settings"),
            dx + DLG_T_W / 2, dy + 6, 0xFFDDDDFF);

        // 名称 label + input
        g.m_280614_(f_96547_, Component.m_237115_("screen.unit_shop.tab_name"),
            dx + 8, dy + 20, C_LABEL, false);
        drawInputBox(g, dx + 8, dy + 32, DLG_T_W - 16, 16, tabInput);

        // 图标 label
        g.m_280614_(f_96547_, Component.m_237115_("screen.unit_shop.tab_icon"),
            dx + 8, dy + 54, C_LABEL, false);
        // 图标格子（原生样式）
        ShopData sd = ClientShopData.INSTANCE;
        // The icon is read from synced client data, so a change shows only after the server's
        // update reaches the client.
        ItemStack curIcon = (dlgTabIdx >= 0 && dlgTabIdx < sd.tabs.size())
            ? sd.tabs.get(dlgTabIdx).icon : ItemStack.f_41583_;
        drawSlot(g, dx + 8, dy + 64, false, !curIcon.m_41619_(), false);
        if (!curIcon.m_41619_()) g.m_280480_(curIcon, dx + 9, dy + 65);
        // "手持物品" 按钮
        drawBtn(g, dx + 30, dy + 64, 100, 18,
            "screen.unit_shop.set_icon_hand", C_BTN_OK);
        // "清除图标" 按钮
        drawBtn(g, dx + 134, dy + 64, 60, 18,
            "screen.unit_shop.clear_icon", C_BTN_NO);

        // 确认 / 取消 / 删除
        drawBtn(g, dx + 8,           dy + 82, 62, 14, "screen.unit_shop.confirm",    C_BTN_OK);
        drawBtn(g, dx + 76,          dy + 82, 62, 14, "screen.unit_shop.cancel",     C_BTN_NO);
        // The delete button spans dx+144 to dx+222, 8 pixels inside the 230-wide box, like the
        // left margin.
        drawBtn(g, dx + 144,         dy + 82, 78, 14, "screen.unit_shop.delete_tab", C_BTN_DEL);
    }

    // ── 对话框公用 ───────────────────────────────────────────────────────

    private void drawDlgBox(GuiGraphics g, int x, int y, int w, int h) {
        g.m_280509_(x, y, x+w, y+h, C_DLG_BG);
        g.m_280509_(x, y, x+w-1, y+1, C_BDR_L);
        g.m_280509_(x, y, x+1, y+h-1, C_BDR_L);
        g.m_280509_(x+1, y+h-1, x+w, y+h, C_BDR_D);
        g.m_280509_(x+w-1, y+1, x+w, y+h, C_BDR_D);
    }

    private void drawInputBox(GuiGraphics g, int x, int y, int w, int h, String text) {
        g.m_280509_(x, y, x+w, y+h, C_DLG_IN);
        g.m_280509_(x, y, x+w, y+1, C_BDR_D);
        g.m_280509_(x, y, x+1, y+h, C_BDR_D);
        // The text is drawn unclipped, with the caret always at the end, since typing only appends
        // and Backspace only removes the last character.
        g.m_280056_(f_96547_, text + "|", x+4, y+(h-8)/2, 0xFFFFFFFF, false);
    }

    private void drawBtn(GuiGraphics g, int x, int y, int w, int h, String key, int bg) {
        g.m_280509_(x, y, x+w, y+h, bg);
        g.m_280509_(x, y, x+w-1, y+1, C_BDR_L);
        g.m_280509_(x, y, x+1, y+h-1, C_BDR_L);
        g.m_280509_(x+1, y+h-1, x+w, y+h, C_BDR_D);
        g.m_280509_(x+w-1, y+1, x+w, y+h, C_BDR_D);
        g.m_280653_(f_96547_, Component.m_237115_(key),
            x + w / 2, y + (h - 8) / 2, C_BTN_TXT);
    }

    // ═══════════════════════════════════════════════════════════════════
    //  命中测试
    // ═══════════════════════════════════════════════════════════════════

    private int hitTestShop(ShopData.ShopTab tab, int mx, int my) {
        // Returns the absolute index, scroll included, for any cell under the mouse, whether or
        // not it holds an item, or -1 outside the grid.
        for (int row = 0; row < shopRows; row++) {
            for (int col = 0; col < COLS; col++) {
                int sx = gridX + col * SLOT_SIZE;
                int sy = gridY + row * SLOT_SIZE;
                if (mx>=sx && mx<sx+SLOT_SIZE && my>=sy && my<sy+SLOT_SIZE) {
                    return (scrollOffset + row) * COLS + col;
                }
            }
        }
        return -1;
    }

    // 返回玩家背包 slot index（0-35），-1 = 未命中
    private int hitTestInv(int mx, int my) {
        // 主背包 3×9
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                int sx = invGridX + col * SLOT_SIZE;
                int sy = invGridY + row * SLOT_SIZE;
                // Same cell positions and index mapping as renderInventory, so whatever is drawn
                // there is what gets hit.
                if (mx>=sx && mx<sx+SLOT_SIZE && my>=sy && my<sy+SLOT_SIZE) return 9 + row * 9 + col;
            }
        }
        // 快捷栏
        for (int col = 0; col < 9; col++) {
            int sx = invGridX + col * SLOT_SIZE;
            if (mx>=sx && mx<sx+SLOT_SIZE && my>=hotbarY && my<hotbarY+SLOT_SIZE) return col;
        }
        return -1;
    }

    // ═══════════════════════════════════════════════════════════════════
    //  输入处理
    // ═══════════════════════════════════════════════════════════════════

    private int thumbH(ShopData.ShopTab tab) {
        // A full-height thumb when nothing scrolls, otherwise the same formula as renderScrollbar,
        // so click and drag use the thumb that is drawn.
        int rows = totalRows(tab);
        return rows <= shopRows ? sbH : Math.max(16, sbH * shopRows / rows);
    }

    @Override
    public boolean m_6375_(double mx, double my, int button) {
        // Fractional mouse positions are truncated, matching the integer pixel rectangles.
        int imx = (int)mx, imy = (int)my;

        // 对话框优先拦截
        if (dlgPrice) return clickPriceDlg(imx, imy);
        if (dlgTab)   return clickTabDlg(imx, imy);

        // 右键放下手持物品（编辑模式）
        if (!editPickedStack.m_41619_() && button == 1) {
            cancelEditPick(); return true;
        }

        ShopData sd         = ClientShopData.INSTANCE;
        ShopData.ShopTab tab = resolveTab(sd);

        // 有需要时才处理滚动条
        int rows = totalRows(tab);
        // The scrollbar only takes clicks when the tab can scroll. A click on the thumb starts a
        // drag; a click on the track jumps. Example: 72 pixels down, maxOff 12, free travel 87
        // gives 72*12/87 = 9 rows.
        if (rows > shopRows && imx>=sbX && imx<sbX+SB_W && imy>=sbY && imy<sbY+sbH) {
            int th  = thumbH(tab);
            int maxOff = rows - shopRows;
            int ty  = sbY + (sbH - th) * scrollOffset / Math.max(1, maxOff);
            if (imy>=ty && imy<ty+th) {
                sbDragging = true; sbDragStartY = imy; sbDragStartOff = scrollOffset;
            } else {
                scrollOffset = Math.max(0, Math.min(maxOff,
                    (imy - sbY) * maxOff / Math.max(1, sbH - th)));
            }
            return true;
        }

        // 标签行
        List<ShopData.ShopTab> list = new ArrayList<>(sd.tabs);
        if (editMode) list.add(null);
        int tx = gridX;
        for (int i = 0; i < list.size(); i++) {
            if (imx>=tx && imx<tx+TAB_W && imy>=tabRowY && imy<tabRowY+TAB_H) {
                ShopData.ShopTab t = list.get(i);
                if (t == null) {
                    // 新建标签
                    NetworkHandler.CHANNEL.sendToServer(new EditShopPacket(
                        EditShopPacket.ADD_TAB, 0, 0, 0, 0L,
                        "Tab " + (sd.tabs.size() + 1), null));
                } else if (button == 1 && editMode) {
                    // Right-click on an existing tab in edit mode opens its settings, seeded with
                    // the current name.
                    dlgTabIdx = i; tabInput = t.name; dlgTab = true;
                } else {
                    // Switching tabs resets the scroll, since row counts differ between tabs.
                    currentTab = i; scrollOffset = 0;
                }
                return true;
            }
            tx += TAB_W + TAB_GAP;
        }

        // 商店格子
        int slotIdx = hitTestShop(tab, imx, imy);
        if (slotIdx >= 0) {
            if (editMode) {
                if (!editPickedStack.m_41619_()) {
                    // 把手持物品放入格子
                    NetworkHandler.CHANNEL.sendToServer(new EditShopPacket(
                        EditShopPacket.ADD_ITEM,
                        currentTab, slotIdx, 0, 0L, "", editPickedStack.m_41777_()));
                    editPickedStack = ItemStack.f_41583_; editPickedInvSlot = -1;
                } else {
                    // 右键 → 设价格；其他键 → 移除
                    ShopData.ShopItem existing =
                        tab != null ? tab.slots.get(slotIdx) : null;
                    if (existing != null) {
                        // Right-click opens the price dialog seeded with both stored prices and
                        // the current mode; any other button returns the item to the player.
                        if (button == 1) {
                            dlgPriceSlot = slotIdx; dlgPriceSellMode = existing.isSell;
                            priceInput = String.valueOf(existing.price);
                            sellPriceInput = String.valueOf(existing.sellPrice);
                            dlgPrice = true;
                        } else {
                            NetworkHandler.CHANNEL.sendToServer(new EditShopPacket(
                                EditShopPacket.REMOVE_ITEM_TO_PLAYER,
                                currentTab, slotIdx, 0, 0L, "", null));
                        }
                    }
                }
            } else if (tab != null && tab.slots.containsKey(slotIdx)) {
                // 玩家购买/卖出：直接发包，不走 vanilla 槽位系统
                // 光标上没有物品时才响应
                Minecraft mc = Minecraft.m_91087_();
                // Shop clicks are ignored while a stack from a vanilla inventory click is on the
                // cursor.
                boolean cursorEmpty = mc.f_91074_ == null
                    || mc.f_91074_.f_36095_.m_142621_().m_41619_();
                if (cursorEmpty) {
                    // 左键=1个，右键=2个，其他键=5个
                    int qty = (button == 0) ? 1 : (button == 1) ? 2 : 5;
                    NetworkHandler.CHANNEL.sendToServer(
                        new ShopActionPacket(ShopActionPacket.ACTION_BUY, currentTab, slotIdx, qty));
                }
            }
            return true;
        }

        // 玩家背包格子（编辑模式：拾取物品副本；非编辑模式：走 vanilla 槽位系统）
        int invSlot = hitTestInv(imx, imy);
        if (invSlot >= 0) {
            Minecraft mc = Minecraft.m_91087_();
            LocalPlayer player = mc.f_91074_;
            if (player == null) return true;

            if (editMode) {
                ItemStack stk = player.m_150109_().m_8020_(invSlot);
                if (!stk.m_41619_()) {
                    // Edit mode stores a copy and remembers the slot only so it can be drawn as
                    // held; empty slots are ignored.
                    editPickedStack   = stk.m_41777_();
                    editPickedInvSlot = invSlot;
                }
            } else {
                // 非编辑模式：直接发 vanilla 点击包，操作真实背包
                int containerSlot = invSlotToContainerSlot(invSlot);
                mc.f_91072_.m_171799_(player.f_36095_.f_38840_,
                    containerSlot, button, ClickType.PICKUP, player);
            }
            return true;
        }

        return super.m_6375_(mx, my, button);
    }

    // ── 对话框点击处理 ───────────────────────────────────────────────────

    private boolean clickPriceDlg(int mx, int my) {
        // Every click is consumed, including ones outside the dialog.
        int dx = (f_96543_ - DLG_P_W) / 2;
        int dy = (f_96544_ - DLG_P_H) / 2;

        // 物品模式切换（置顶按钮）
        if (mx>=dx+8 && mx<dx+DLG_P_W-8 && my>=dy+20 && my<dy+34) {
            // Toggling only switches which string is shown and typed into; both strings keep their
            // values.
            dlgPriceSellMode = !dlgPriceSellMode;
            return true;
        }

        // 确认
        if (mx>=dx+8 && mx<dx+68 && my>=dy+66 && my<dy+79) {
            confirmPrice(); return true;
        }
        // 取消
        if (mx>=dx+DLG_P_W-68 && mx<dx+DLG_P_W-8 && my>=dy+66 && my<dy+79) {
            dlgPrice = false; return true;
        }
        return true;
    }

    private boolean clickTabDlg(int mx, int my) {
        int dx = (f_96543_ - DLG_T_W) / 2;
        int dy = (f_96544_ - DLG_T_H) / 2;

        // 设置图标：手持物品按钮（dx+30, dy+64, 宽100）
        if (mx>=dx+30 && mx<dx+130 && my>=dy+64 && my<dy+64+18) {
            LocalPlayer player = Minecraft.m_91087_().f_91074_;
            if (player != null) {
                // Only a non-empty held stack is sent, as a copy; otherwise the click is consumed
                // with no effect.
                ItemStack held = player.m_150109_().m_36056_();
                if (!held.m_41619_())
                    NetworkHandler.CHANNEL.sendToServer(new EditShopPacket(
                        EditShopPacket.SET_TAB_ICON,
                        dlgTabIdx, 0, 0, 0L, "", held.m_41777_()));
            }
            return true;
        }
        // 清除图标：（dx+134, dy+64, 宽60）
        if (mx>=dx+134 && mx<dx+194 && my>=dy+64 && my<dy+64+18) {
            NetworkHandler.CHANNEL.sendToServer(new EditShopPacket(
                EditShopPacket.SET_TAB_ICON,
                dlgTabIdx, 0, 0, 0L, "", ItemStack.f_41583_));
            return true;
        }
        // 确认
        if (mx>=dx+8   && mx<dx+70  && my>=dy+82 && my<dy+96) { confirmTabName(); return true; }
        // 取消
        if (mx>=dx+76  && mx<dx+138 && my>=dy+82 && my<dy+96) { dlgTab=false; return true; }
        // 删除
        if (mx>=dx+144 && mx<dx+222 && my>=dy+82 && my<dy+96) {
            // The last tab can never be deleted. Tabs at or after the deleted index shift the
            // current one down, so deleting tab 1 while on tab 2 leaves the view on the same tab,
            // now at index 1. The dialog closes either way.
            if (ClientShopData.INSTANCE.tabs.size() > 1) {
                NetworkHandler.CHANNEL.sendToServer(new EditShopPacket(
                    EditShopPacket.DELETE_TAB, dlgTabIdx, 0, 0, 0L, "", null));
                if (currentTab >= dlgTabIdx && currentTab > 0) currentTab--;
            }
            dlgTab = false; return true;
        }
        return true;
    }

    // ── 拖动滚动条 ───────────────────────────────────────────────────────

    @Override
    public boolean m_7979_(double mx, double my, int button,
                             double dx, double dy) {
        // Only left-button drags that began on the thumb scroll. Example: 29 pixels of travel with
        // maxOff 12 and 87 free pixels moves 29*12/87 = 4 rows.
        if (sbDragging && button == 0) {
            ShopData.ShopTab tab = resolveTab(ClientShopData.INSTANCE);
            int rows = totalRows(tab);
            int th = thumbH(tab);
            int maxOff = rows - shopRows;
            int travel = sbH - th;
            // No free travel means no division, and the offset keeps its value.
            if (travel > 0) {
                int delta = (int) my - sbDragStartY;
                scrollOffset = Math.max(0, Math.min(maxOff,
                    sbDragStartOff + delta * maxOff / travel));
            }
            return true;
        }
        return super.m_7979_(mx, my, button, dx, dy);
    }

    @Override
    public boolean m_6348_(double mx, double my, int button) {
        // Any left-button release ends a drag, even outside the scrollbar.
        if (button == 0) sbDragging = false;
        return super.m_6348_(mx, my, button);
    }

    // ── 键盘处理 ─────────────────────────────────────────────────────────

    private void cancelEditPick() {
        editPickedStack   = ItemStack.f_41583_;
        editPickedInvSlot = -1;
    }

    @Override
    public boolean m_7933_(int key, int scan, int mods) {
        // While the price dialog is open: Backspace trims the active string, Enter or keypad Enter
        // confirms, Escape cancels, and every other key is swallowed.
        if (dlgPrice) {
            if (key == 259) { 
                if (!dlgPriceSellMode && !priceInput.isEmpty()) priceInput = priceInput.substring(0, priceInput.length()-1);
                if (dlgPriceSellMode && !sellPriceInput.isEmpty()) sellPriceInput = sellPriceInput.substring(0, sellPriceInput.length()-1);
                return true; 
            }
            if (key == 257 || key == 335) { confirmPrice(); return true; }
            if (key == 256) { dlgPrice = false; return true; }
            return true;
        }
        // The tab dialog handles keys the same way; Backspace on an empty name is swallowed too.
        if (dlgTab) {
            if (key == 259 && !tabInput.isEmpty()) {
                tabInput = tabInput.substring(0, tabInput.length()-1); return true;
            }
            if (key == 257 || key == 335) { confirmTabName(); return true; }
            if (key == 256) { dlgTab = false; return true; }
            return true;
        }
        // ESC / E
        if (key == 256 || key == 69) {
            // 先放下手持物品，再关闭 GUI
            if (!editPickedStack.m_41619_()) {
                cancelEditPick();
            }
            m_7379_(); return true;
        }
        // Enter：编辑模式下移除悬停格子的物品
        if (editMode && key == 257 && hovShopSlot >= 0) {
            NetworkHandler.CHANNEL.sendToServer(new EditShopPacket(
                EditShopPacket.REMOVE_ITEM_TO_PLAYER,
                currentTab, hovShopSlot, 0, 0L, "", null));
            return true;
        }
        return super.m_7933_(key, scan, mods);
    }

    @Override
    public boolean m_5534_(char c, int mods) {
        if (dlgPrice) {
            // Digits only, at most 15, so the largest input, 999999999999999, is far below the
            // long limit and parsing cannot overflow; only an empty string fails to parse.
            if (Character.isDigit(c)) {
                if (!dlgPriceSellMode && priceInput.length() < 15) priceInput += c;
                if (dlgPriceSellMode && sellPriceInput.length() < 15) sellPriceInput += c;
            }
            return true;
        }
        if (dlgTab) {
            // Any character is accepted for the name, up to 32.
            if (tabInput.length() < 32) tabInput += c;
            return true;
        }
        return super.m_5534_(c, mods);
    }

    @Override
    public boolean m_6050_(double mx, double my, double delta) {
        ShopData.ShopTab tab = resolveTab(ClientShopData.INSTANCE);
        int rows = totalRows(tab);
        // Scrolling down is capped in buyer mode, but in edit mode it is not, which lets the grid
        // move into empty rows past the data. Scrolling up always stops at 0.
        int maxOff = Math.max(0, rows - shopRows);
        if (delta < 0) {
            scrollOffset = editMode ? scrollOffset + 1 : Math.min(scrollOffset + 1, maxOff);
        } else {
            scrollOffset = Math.max(0, scrollOffset - 1);
        }
        return true;
    }

    // ═══════════════════════════════════════════════════════════════════
    //  工具方法
    // ═══════════════════════════════════════════════════════════════════

    /** 玩家背包 slot index（0-35）→ AbstractContainerMenu 槽位索引 */
    private static int invSlotToContainerSlot(int invSlot) {
        // The player's inventory menu uses 9-35 for the main rows and 36-44 for the hotbar, so
        // 9-35 maps unchanged and 0-8 gains 36; anything else gives -1.
        if (invSlot >= 9 && invSlot <= 35) return invSlot;
        if (invSlot >= 0 && invSlot <= 8)  return invSlot + 36;
        return -1;
    }

    /**
     * Returning false keeps the game running while the shop is open in single-player.
     */
    @Override public boolean m_7043_() { return false; }

    private ShopData.ShopTab resolveTab(ShopData sd) {
        // If tabs were removed by a sync, the stale index falls back to 0 here; this is the only
        // place that clamps currentTab.
        if (sd.tabs.isEmpty()) return null;
        if (currentTab >= sd.tabs.size()) currentTab = 0;
        return sd.tabs.get(currentTab);
    }

    private void confirmPrice() {
        // 先发送物品模式 - 用 price 字段 0/1 表示 buy/sell
        NetworkHandler.CHANNEL.sendToServer(new EditShopPacket(
            EditShopPacket.SET_ITEM_MODE,
            currentTab, dlgPriceSlot,
            0, dlgPriceSellMode ? 1L : 0L, "", null));
        
        try {
            if (!dlgPriceSellMode) {
                // Empty input throws NumberFormatException, so no price packet is sent, but the
                // dialog still closes.
                long p = Long.parseLong(priceInput);
                NetworkHandler.CHANNEL.sendToServer(new EditShopPacket(
                    EditShopPacket.SET_PRICE, currentTab, dlgPriceSlot, 0, p, "", null));
            } else {
                long sp = Long.parseLong(sellPriceInput);
                NetworkHandler.CHANNEL.sendToServer(new EditShopPacket(
                    EditShopPacket.SET_SELL_PRICE, currentTab, dlgPriceSlot, 0, sp, "", null));
            }
        } catch (NumberFormatException ignored) {}
        dlgPrice = false;
    }

    private void confirmTabName() {
        // Sends the typed name as is, even an empty one, and closes the dialog without waiting for
        // the server.
        NetworkHandler.CHANNEL.sendToServer(new EditShopPacket(
            EditShopPacket.SET_TAB_NAME, dlgTabIdx, 0, 0, 0L, tabInput, null));
        dlgTab = false;
    }
}
