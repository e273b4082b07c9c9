/*
 * Shows another entity's profile: name, guild, HP and MP bars, level and experience, equipment
 * slots and avatar. The panel always has a close button. An accept button is added only when the
 * static selectedItem belongs to that entity, and pressing it sends a reply and removes that item
 * from the session's request list. moveCursor (keys) and handleTouch (touch) set selectedIndex and
 * previewImage. update waits ten ticks, then shows the preview and fixes its position on screen,
 * and drawPanel draws it last. Equipment is looked up by the slot number written as a decimal
 * string.
 */
package app.game;

import com.silvershield.onepiece.Fonts;
import com.silvershield.onepiece.Graphics;
import com.silvershield.onepiece.Image;
import com.silvershield.onepiece.Screen;

public final class OptionPanel extends BaseScreen {
    public static void cinitclone() {
        selectedItem = null;
    }

    /**
     * With a null owner the constructor stops early, leaving buttons, panel size and slotPositions
     * at their defaults.
     */
    private Entity owner;
    /**
     * Width of the rounded title bar behind the name. In touch mode it also places the close
     * button.
     */
    private int titleWidth = 120;
    /**
     * Counts update calls since the selection changed. The preview appears at 10.
     */
    private int delayTicks;
    /**
     * Top-left x and y of each equipment slot, filled once in the constructor and shared by
     * drawing, key moves and touch hit tests.
     */
    private int[][] slotPositions;
    private Bitmap previewImage;
    private int previewX;
    private int previewY;
    private boolean previewShown = false;
    /**
     * Set elsewhere. The accept button appears only when its ownerName equals the owner's name.
     */
    public static Item selectedItem;
    private Button okButton;

    static {
        Static.regClass(49);
        cinitclone();
    }

    public OptionPanel(Entity owner) {
        this.owner = owner;
        this.okButton = null;
        if (owner == null) {
            return;
        }
        buttons.clear();
        this.closeButton = new Button(Labels.close, 1, this);
        this.closeButton = UiHelper.styleButton(this.closeButton, 2);
        // compareTo returning 0 means the two names are equal strings.
        if (selectedItem != null && selectedItem.ownerName.compareTo(owner.name) == 0) {
            this.okButton = new Button(Labels.accept, 2, this);
            this.okButton = UiHelper.styleButton(this.okButton, 0);
            this.okButton = UiHelper.styleButton(this.okButton, 1);
            this.leftButton = this.okButton;
        }
        this.rightButton = this.closeButton;
        this.panelWidth = 160;
        this.panelHeight = 135;
        this.panelX = Screen.centerX - this.panelWidth / 2;
        this.panelY = Screen.centerY - this.panelHeight / 2;
        this.slotSize = 27;
        this.slotPositions = new int[Equipment.slotCount][];
        int baseY = this.panelY + this.slotSize + 8;
        // Even slots form a left column at panelX+13. Odd slots are shifted right by (160/3 << 1)
        // + 2 = 108. Rows are 27 pixels apart, starting at y = panelY+22.
        int baseX = this.panelX + this.panelWidth / 6 - this.slotSize / 2;
        for (int slot = 0; slot < this.slotPositions.length; slot++) {
            this.slotPositions[slot] = new int[2];
            // Slots 8 and 9 sit between the two columns, shifted up by one row
            if (slot == 8) {
                // Slot 8 is pulled 27*5/4 = 33 pixels right of the left column, to panelX+46, and
                // slot 9 is pulled 33 left of the right column, to panelX+88. Both sit at
                // panelY+109 instead of panelY+130.
                this.slotPositions[slot][0] = baseX + slot % 2 * ((this.panelWidth / 3 << 1) + 2) + this.slotSize * 5 / 4;
                this.slotPositions[slot][1] = baseY - this.slotSize / 2 + slot / 2 * this.slotSize - this.slotSize + this.slotSize / 4;
            } else if (slot == 9) {
                this.slotPositions[slot][0] = baseX + slot % 2 * ((this.panelWidth / 3 << 1) + 2) - this.slotSize * 5 / 4;
                this.slotPositions[slot][1] = baseY - this.slotSize / 2 + slot / 2 * this.slotSize - this.slotSize + this.slotSize / 4;
            } else {
                this.slotPositions[slot][0] = baseX + slot % 2 * ((this.panelWidth / 3 << 1) + 2);
                this.slotPositions[slot][1] = baseY - this.slotSize / 2 + slot / 2 * this.slotSize;
            }
        }
        // Touch mode starts with no slot selected and puts the close button at the right end of
        // the title bar. Key mode makes the panel 10 pixels taller and loads the preview for the
        // current index.
        if (GameCanvas.touchMode) {
            this.selectedIndex = -1;
            this.closeButton.setup(this.panelX + this.contentWidth / 2 + this.titleWidth / 2, this.panelY - 20 + 8, UiAssets.closeIcon, "");
            this.buttons.add(this.closeButton);
            if (this.okButton != null) {
                this.okButton = UiHelper.styleButton(this.okButton, 0);
                this.buttons.add(this.okButton);
            }
        } else {
            this.panelHeight += 10;
            this.previewShown = false;
            this.previewImage = (Bitmap) owner.equipment.lookup(new StringBuffer().append(this.selectedIndex).toString());
        }
        this.focusedButton = this.closeButton;
    }

    @Override
    public final void onKey(int action, int extra) {
        // The close button was built with 1 and accept with 2. Case 0 clears the pending item and
        // falls through to the base handler. Accept returns without calling super and without
        // closing the screen.
        switch (action) {
            case 0:
                selectedItem = null;
                break;
            case 1:
                GameCanvas.closeScreen();
                selectedItem = null;
                break;
            case 2:
                if (selectedItem != null) {
                    Network.getInstance().sendReply((byte) 1, (short) selectedItem.id);
                    if (GameCanvas.session.requests != null) {
                        for (int index = 0; index < GameCanvas.session.requests.size(); index++) {
                            Item item;
                            // The request is matched by identity, not by id. The method returns
                            // right after the removal, so the loop never goes on over the changed
                            // list.
                            if ((item = (Item) GameCanvas.session.requests.elementAt(index)) == selectedItem) {
                                GameCanvas.session.requests.remove(item);
                                return;
                            }
                        }
                    }
                }
                return;
        }
        super.onKey(action, extra);
    }

    public final void drawPanel(Graphics g) {
        GameCanvas.resetClip(g);
        int y = this.panelY + 4;
        int centerX = this.panelX + this.panelWidth / 2;
        // Drawing runs top to bottom, with y advancing past each row. The window is widened by 5
        // pixels on each side and extends 32 pixels above panelY to hold the title bar.
        this.drawWindow(g, this.panelX - 5, this.panelY - 32, this.contentWidth + 10, this.panelHeight + 44, this.contentWidth + 10);
        g.setColor(-805042);
        g.fillRoundRect(this.panelX + this.panelWidth / 2 - this.titleWidth / 2, this.panelY - 20, this.titleWidth, 16, 4, 4);
        UiHelper.drawOutlinedText(g, this.owner.name, this.panelX + this.contentWidth / 2, this.panelY - 18, 2, 6, 5);
        g.setClip(Screen.centerX - this.contentWidth / 2, this.panelY, this.contentWidth, this.panelHeight);
        y += 4;
        IconEntry info;
        // The guild row shows only when a guild exists and its icon is cached with a loaded image.
        // Otherwise the row stays blank but still takes its 15 pixels.
        if (this.owner.guild != null && (info = IconCache.find(this.owner.guild.iconId)) != null && info.image != null) {
            int nameOffset = -Fonts.smallFont.stringWidth(this.owner.guild.name) / 2;
            g.drawImage(info.image, this.panelX + this.panelWidth / 2 + nameOffset, y, 3);
            Fonts.smallFont.drawString(g, this.owner.guild.name, this.panelX + this.panelWidth / 2 + 9, y - 6, 2);
        }
        y += 15;
        Image icon;
        // At level 100, the max-level icon, extraLevel and extraExpPercent replace the normal
        // icon, level and expPercent.
        if (this.owner.level == 100) {
            icon = StatBars.maxLevelIcon;
        } else {
            icon = StatBars.levelIcon;
        }
        g.drawImage(icon, centerX - 47 + 7, y, 0);
        StatBars.drawBar(g, (byte) 1, this.owner.hp, this.owner.maxHp, centerX - 47 + 18, y, 0, 9, 66, 0, false, 0, false);
        y += 11;
        StatBars.drawBar(g, (byte) 2, this.owner.mp, this.owner.maxMp, centerX - 47 + 18, y, 0, 9, 66, 0, false, 0, false);
        y += 9;
        int fill;
        // Percentages are stored in tenths of a percent
        if (this.owner.level == 100) {
            Fonts.mediumFont.drawString(g, new StringBuffer(String.valueOf(this.owner.extraLevel)).append(" + ").append(this.owner.extraExpPercent / 10).append(",").append(this.owner.extraExpPercent % 10).append("%").toString(), centerX - 47 + 20, y, 0);
            y += 10;
            fill = this.owner.extraExpPercent / 10 * 65 / 100;
        } else {
            Fonts.mediumFont.drawString(g, new StringBuffer(String.valueOf(this.owner.level)).append(" + ").append(this.owner.expPercent / 10).append(",").append(this.owner.expPercent % 10).append("%").toString(), centerX - 47 + 20, y, 0);
            y += 10;
            // For expPercent 457 the text reads "12 + 45,7%" and the bar fills 45 * 65 / 100 = 29
            // of its 65 pixels. Tenths are dropped before scaling.
            fill = this.owner.expPercent / 10 * 65 / 100;
        }
        g.setColor(-15519213);
        g.fillRect(centerX - 47 + 18, y, 65, 2);
        if (fill > 0) {
            g.setColor(-13263058);
            g.fillRect(centerX - 47 + 18, y, fill, 2);
        }
        // Four 1-pixel marks at 13-pixel steps split the 65-pixel bar into fifths.
        for (int mark = 1; mark < 5; mark++) {
            g.setColor(-1);
            g.fillRect(centerX - 47 + 18 + mark * 13, y, 1, 2);
        }
        for (int slot = 0; slot < Equipment.slotCount; slot++) {
            // Only slots 0 to 7 get an empty frame. Slots 8 and 9 show only when something is
            // equipped there.
            if (slot < 8) {
                UiHelper.drawSlotFrame(g, this.slotPositions[slot][0] - 1, this.slotPositions[slot][1] - 1, this.slotSize - 2, this.slotSize - 2, (byte) 0, 3);
            }
            Bitmap bitmap;
            if ((bitmap = (Bitmap) this.owner.equipment.lookup(new StringBuffer().append(slot).toString())) != null) {
                bitmap.drawSlotBackground(g, this.slotPositions[slot][0] + this.slotSize / 2 - 1, this.slotPositions[slot][1] + this.slotSize / 2 - 1, this.slotSize - 3);
                bitmap.drawIcon(g, this.slotPositions[slot][0] + this.slotSize / 2 - 1, this.slotPositions[slot][1] + this.slotSize / 2 - 1, this.slotSize, 1);
            }
            if (this.selectedIndex == slot) {
                g.setColor(-1);
                g.drawRect(this.slotPositions[slot][0], this.slotPositions[slot][1], this.slotSize - 4, this.slotSize - 4);
                g.drawRect(this.slotPositions[slot][0] + 1, this.slotPositions[slot][1] + 1, this.slotSize - 6, this.slotSize - 6);
            }
        }
        y += 50;
        this.owner.drawAvatar(g, this.panelX + this.panelWidth / 2, y, 0, true);
        // The clip is reset so buttons and the preview can draw outside the content area.
        GameCanvas.resetClip(g);
        if (this.buttons != null) {
            for (int index = 0; index < this.buttons.size(); index++) {
                Button button;
                (button = (Button) this.buttons.elementAt(index)).draw(g, button.posX, button.posY);
            }
        }
        super.drawCommon(g);
        // The preview is drawn last so it lies over the slots and buttons.
        if (this.previewShown && this.previewImage != null) {
            UiAssets.drawItemInfo(g, this.previewImage, null, (byte) 0, this.previewX, this.previewY, this.previewImage.width, this.previewImage.height, false);
        }
    }

    @Override
    public final void update() {
        // The preview shows after ten update calls with the same selection. Any selection change
        // resets delayTicks and previewShown.
        if (this.previewImage != null && !this.previewShown) {
            this.delayTicks++;
            if (this.delayTicks >= 10) {
                this.previewShown = true;
                // The preview is anchored below the centre of the selected slot. moveCursor and
                // handleTouch set selectedIndex together with previewImage.
                int x = this.slotPositions[this.selectedIndex][0] + this.slotSize / 2;
                int y = this.slotPositions[this.selectedIndex][1] + this.slotSize;
                int w = 100;
                int h = 40;
                if (this.previewImage != null) {
                    w = this.previewImage.width;
                    h = this.previewImage.height;
                }
                // Keep the preview inside the screen with an 8 pixel margin
                this.previewX = x - w / 2;
                // With a screen width of 240, an image width of 100 and x = 220, previewX is first
                // 170. That exceeds 232 - 100, so it becomes 132.
                if (this.previewX + w > Screen.width - 8) {
                    this.previewX = Screen.width - w - 8;
                }
                if (this.previewX < 8) {
                    this.previewX = 8;
                }
                this.previewY = y;
                // The bottom bar height is kept clear as well as the 8-pixel margin.
                if (this.previewY + h > Screen.height - GameCanvas.bottomBarHeight - 8) {
                    this.previewY = Screen.height - GameCanvas.bottomBarHeight - h - 8;
                }
                if (this.previewY < 8) {
                    this.previewY = 8;
                }
            }
        }
        super.update();
    }

    @Override
    public final void moveCursor() {
        int moved = 0;
        int previousIndex = this.selectedIndex;
        // The first direction key pressed with nothing selected picks slot 0.
        if (this.selectedIndex == -1 && (GameCanvas.isKeyPressed(0) || GameCanvas.isKeyPressed(2) || GameCanvas.isKeyPressed(1) || GameCanvas.isKeyPressed(3))) {
            this.selectedIndex = 0;
            GameCanvas.clearKeys();
            moved = 1;
        }
        // Slots alternate left and right columns, so keys 0 and 2 step by one slot and keys 1 and
        // 3 move a whole row by two. Row moves stop at the first and last rows.
        if (GameCanvas.isKeyPressed(0)) {
            this.selectedIndex--;
            GameCanvas.releaseKey(0);
            moved = 1;
        } else if (GameCanvas.isKeyPressed(2)) {
            this.selectedIndex++;
            GameCanvas.releaseKey(2);
            moved = 1;
        } else if (GameCanvas.isKeyPressed(1)) {
            if (this.selectedIndex >= 2) {
                this.selectedIndex -= 2;
            }
            GameCanvas.releaseKey(1);
            moved = 1;
        } else if (GameCanvas.isKeyPressed(3)) {
            if (this.selectedIndex < Equipment.slotCount - 2) {
                this.selectedIndex += 2;
            }
            GameCanvas.releaseKey(3);
            moved = 1;
        }
        if (moved != 0) {
            // Empty slots 8 and 9 are skipped in favour of the other one, if that one is filled
            if (this.selectedIndex == 8) {
                if (this.owner.equipment.lookup(new StringBuffer().append(this.selectedIndex).toString()) == null) {
                    if (this.owner.equipment.lookup("9") == null) {
                        this.selectedIndex = previousIndex;
                        return;
                    }
                    this.selectedIndex = 9;
                }
            } else {
                if (this.selectedIndex == 9 && this.owner.equipment.lookup(new StringBuffer().append(this.selectedIndex).toString()) == null) {
                    if (this.owner.equipment.lookup("8") == null) {
                        this.selectedIndex = previousIndex;
                        return;
                    }
                    this.selectedIndex = 8;
                }
            }
            // Stepping below 0 or past the last slot clears the selection and the preview.
            if (this.selectedIndex >= 0 && this.selectedIndex < Equipment.slotCount) {
                if (previousIndex != this.selectedIndex) {
                    this.previewShown = false;
                    this.delayTicks = 0;
                    this.previewImage = (Bitmap) this.owner.equipment.lookup(new StringBuffer().append(this.selectedIndex).toString());
                }
            } else {
                this.selectedIndex = -1;
                this.previewShown = false;
                this.previewImage = null;
            }
        }
        super.moveCursor();
    }

    @Override
    public final void handleTouch() {
        // Buttons get the touch first. Then the slots are hit-tested in order, and the first slot
        // that contains the point wins.
        if (this.buttons != null) {
            for (int index = 0; index < this.buttons.size(); index++) {
                Button button;
                (button = (Button) this.buttons.elementAt(index)).checkTouch();
            }
        }
        if (GameCanvas.touchPending) {
            int missed = 1;
            int slot = 0;
            while (slot < Equipment.slotCount) {
                // Empty slots 8 and 9 are never hit-tested, so they cannot be selected by touch.
                if ((slot == 8 || slot == 9) && this.owner.equipment.lookup(new StringBuffer().append(slot).toString()) == null) {
                    GameCanvas.touchPending = false;
                    slot++;
                    continue;
                }
                // The hit box starts 2 pixels up and left of the slot position and is slotSize
                // wide and high.
                if (!GameCanvas.isTouchInside(this.slotPositions[slot][0] - 2, this.slotPositions[slot][1] - 2, this.slotSize, this.slotSize)) {
                    slot++;
                    continue;
                }
                missed = 0;
                if (slot != this.selectedIndex) {
                    this.selectedIndex = slot;
                    this.previewImage = (Bitmap) this.owner.equipment.lookup(new StringBuffer().append(this.selectedIndex).toString());
                    this.previewShown = false;
                    this.delayTicks = 0;
                }
                GameCanvas.touchPending = false;
                break;
            }
            // A touch outside every slot clears the selection and hides the preview.
            if (missed != 0) {
                this.previewImage = null;
                this.previewShown = false;
                this.selectedIndex = -1;
            }
        }
        super.handleTouch();
    }

    /**
     * Drops the pending item, so the next panel opened shows no accept button.
     */
    public static void clears() {
        selectedItem = null;
    }

}
