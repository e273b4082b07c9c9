/*
 * Shows a centred panel about another actor: name, clan banner, level, HP and MP bars, experience,
 * a grid of equipment slots and the avatar, plus a tooltip for the chosen slot. Key input in
 * handleInput and pointer input in updateSelection both set selectedIndex and reset popupInfo,
 * popupShown and delayTicks. tick then counts delayTicks up and places the popup, and drawPanel
 * renders it. An accept button is added only when the static selectedItem has the owner's name;
 * accepting sends that item's id over the network and removes it from the session's request list.
 */
package app.ui;

import com.silvershield.onepiece.Image;
import com.silvershield.onepiece.Graphics;
import com.silvershield.onepiece.Screen;
import com.silvershield.onepiece.text.NameFont;
import com.silvershield.onepiece.text.StatFont;

public final class NumberPickPanel extends BaseScreen {

    private Actor owner;
    private int titleWidth;
    private int delayTicks;
    private int[][] slotPositions;
    private Bitmap popupInfo;
    private int popupX;
    private int popupY;
    private boolean popupShown;
    /**
     * Static, so it outlives any one panel; commands 0 and 1, cinitclone and clears reset it.
     */
    public static Item selectedItem;
    private Button okButton;

    static {
        Static.regClass(49);
        cinitclone();
    }

    public static void cinitclone() {
        selectedItem = null;
    }

    /**
     * Returns right after the defaults when owner is null, leaving the buttons, the layout and
     * slotPositions unset.
     */
    public NumberPickPanel(Actor owner) {
        super();
        titleWidth = 120;
        popupShown = false;
        this.owner = owner;
        okButton = null;
        if (owner == null)
            return;
        buttons.clear();
        closeButton = new Button(Palette.closeText, 1, this);
        closeButton = SpriteCache.styled(closeButton, 2);
        // Names must match exactly; with a null selectedItem there is no accept button and no left
        // button.
        if (selectedItem != null && selectedItem.name
                .compareTo(this.owner.name) == 0) {
            okButton = new Button(Palette.acceptText, 2, this);
            okButton = SpriteCache.styled(okButton, 0);
            okButton = SpriteCache.styled(okButton, 1);
            leftButton = okButton;
        }
        rightButton = closeButton;
        width = 160;
        height = 135;
        left = Screen.centerX - width / 2;
        top = Screen.centerY - height / 2;
        cellSize = 27;
        slotPositions = new int[Equipment.slotCount][];
        // With width 160 and cellSize 27, baseY is top + 35 and baseX is left + 13.
        int baseY = top + cellSize - 7 + 15;
        int baseX = left + width / 6 - cellSize / 2;
        // two columns of slots; slots 8 and 9 sit one row up, pulled towards the middle
        for (int slot = 0; slot < slotPositions.length; slot++) {
            slotPositions[slot] = new int[2];
            if (slot == 8) {
                // Slot 8 moves 33 pixels (27 * 5 / 4) right of the left column and slot 9 moves 33
                // pixels left of the right column. Both sit one row less 6 pixels below where
                // their index alone would put them.
                slotPositions[slot][0] =
                        baseX + slot % 2 * (width / 3 * 2 + 2) + cellSize * 5 / 4;
                slotPositions[slot][1] =
                        (baseY - cellSize / 2) + slot / 2 * cellSize - cellSize + cellSize / 4;
            } else if (slot == 9) {
                slotPositions[slot][0] =
                        baseX + slot % 2 * (width / 3 * 2 + 2) - cellSize * 5 / 4;
                slotPositions[slot][1] =
                        (baseY - cellSize / 2) + slot / 2 * cellSize - cellSize + cellSize / 4;
            } else {
                // Even slots form the left column and odd slots sit 108 pixels right (160 / 3 * 2
                // + 2); each pair is one 27-pixel row. For example, slot 3 is at baseX + 108,
                // baseY - 13 + 27.
                slotPositions[slot][0] =
                        baseX + slot % 2 * (width / 3 * 2 + 2);
                slotPositions[slot][1] =
                        (baseY - cellSize / 2) + slot / 2 * cellSize;
            }
        }

        // Touch mode starts with nothing selected and places the close button beside the title.
        // Key mode instead adds 10 pixels of height and prepares the tooltip entry for the
        // inherited selectedIndex.
        if (Game.touchMode) {
            selectedIndex = -1;
            closeButton.setup(left + frameWidth / 2 + titleWidth / 2, top - 20 + 8,
                    Tooltip.closeIcon, "");
            buttons.add(closeButton);
            if (okButton != null) {
                okButton = SpriteCache.styled(okButton, 0);
                buttons.add(okButton);
            }
        } else {
            height += 10;
            popupShown = false;
            // Equipment entries are keyed by the slot index written as a decimal string.
            popupInfo =
                    (Bitmap) owner.equipment
                            .get((new StringBuilder()).append(selectedIndex).toString());
        }
        focusButton = closeButton;
    }

    /**
     * Commands 0 and 1 reach super after clearing selectedItem; command 2 returns without calling
     * super.
     */
    public final void handleCommand(int command, int value) {
        switch (command) {
            case 0:
                selectedItem = null;
                break;

            case 1:
                Game.closeDialog();
                selectedItem = null;
                break;

            case 2:
                // Removes the first request that is this same object; the break leaves the loop as
                // soon as the list has changed.
                if (selectedItem != null) {
                    Network.getInstance().respond((byte) 1, (short) selectedItem.id);
                    if (Game.session.requests != null) {
                        for (int index = 0; index < Game.session.requests.size(); index++) {
                            Item item;
                            if ((item =
                                    (Item) Game.session.requests.get(index)) ==
                                    selectedItem) {
                                Game.session.requests.remove(item);
                                break;
                            }
                        }

                    }
                }
                return;
        }
        super.handleCommand(command, value);
    }

    public final void drawPanel(Graphics g) {
        Game.paintOverlay(g);
        int y = top + 4;
        int centerX = left + width / 2;
        drawWindow(g, left - 5, top - 32, frameWidth + 10, height + 44,
                frameWidth + 10);
        g.setColor(-805042);
        g.fillRoundRect(left + width / 2 - titleWidth / 2, top - 20, titleWidth, 16, 4, 4);
        SpriteCache.drawTitle(g, owner.name, left + frameWidth / 2, top - 18, 2, 6, 5);
        g.clipRect(Screen.centerX - frameWidth / 2, top, frameWidth, height);
        IconEntry bannerInfo;
        y += 4;
        // The banner is shown only when the clan, its icon entry and that entry's image all exist.
        if (owner.clan != null && (bannerInfo =
                IconStore.get(owner.clan.iconId)) != null &&
                bannerInfo.image != null) {
            int x = -NameFont.stringWidth(owner.clan.title) / 2;
            g.drawImage(bannerInfo.image, left + width / 2 + x, y, 3);
            NameFont.drawString(g, owner.clan.title, left + width / 2 + 9, y - 6, 2);
        }
        y += 15;

        Image levelIcon = null;
        // Level 100 switches both the icon and the experience line to the rebirth values.
        if (owner.level == 100) {
            levelIcon = StatusBars.maxLevelIcon;
        } else {
            levelIcon = StatusBars.levelIcon;
        }
        g.drawImage(levelIcon, centerX - 47 + 7, y, 0);
        StatusBars.drawBar(g, (byte) 1, owner.hp, owner.maxHp, centerX - 47 + 18, y, 0, 9, 66, 0,
                false, 0, false);
        y += 11;
        StatusBars.drawBar(g, (byte) 2, owner.mp, owner.maxMp, centerX - 47 + 18, y, 0, 9, 66, 0,
                false, 0, false);
        y += 9;
        int progress = 0;
        if (owner.level == 100) {
            // Experience counts tenths of a percent: 457 prints as 45,7% and fills 45 * 65 / 100 =
            // 29 of the bar's 65 pixels.
            StatFont.drawString(g, owner.rebirth + " + " + owner.rebirthExp / 10 + "," +
                    owner.rebirthExp % 10 + "%", centerX - 47 + 20, y, 0);
            y += 10;
            progress = owner.rebirthExp / 10 * 65 / 100;
        } else {
            StatFont.drawString(g, owner.level + " + " + owner.levelExp / 10 + "," +
                    owner.levelExp % 10 + "%", centerX - 47 + 20, y, 0);
            y += 10;
            progress = owner.levelExp / 10 * 65 / 100;
        }
        g.setColor(-15519213);
        g.fillRect(centerX - 47 + 18, y, 65, 2);
        if (progress > 0) {
            g.setColor(-13263058);
            g.fillRect(centerX - 47 + 18, y, progress, 2);
        }
        // Marks at 13, 26, 39 and 52 pixels split the bar into fifths.
        for (int i1 = 1; i1 < 5; i1++) {
            g.setColor(-1);
            g.fillRect(centerX - 47 + 18 + i1 * 13, y, 1, 2);
        }
        for (int j = 0; j < Equipment.slotCount; j++) {
            // Slots 8 and 9 get no box, so they show only when something is equipped there.
            if (j < 8) {
                SpriteCache.drawBox(g, slotPositions[j][0] - 1, slotPositions[j][1] - 1, cellSize - 2, cellSize - 2, (byte) 0, 3);
            }
            Bitmap bitmapInfo = null;
            if ((bitmapInfo = (Bitmap) owner.equipment
                    .get((new StringBuilder()).append(j).toString())) != null) {
                bitmapInfo.drawIcon(g, slotPositions[j][0] + cellSize / 2 - 1,
                        slotPositions[j][1] + cellSize / 2 - 1, cellSize - 3);
                bitmapInfo.drawOverlay(g, slotPositions[j][0] + cellSize / 2 - 1,
                        slotPositions[j][1] + cellSize / 2 - 1, cellSize, 1);
            }
            if (selectedIndex == j) {
                g.setColor(-1);
                g.drawRect(slotPositions[j][0], slotPositions[j][1], cellSize - 4, cellSize - 4);
                g.drawRect(slotPositions[j][0] + 1, slotPositions[j][1] + 1, cellSize - 6, cellSize - 6);
            }
        }
        y += 50;
        owner.drawAvatar(g, left + width / 2, y, 0, true);
        Game.paintOverlay(g);
        if (buttons != null) {
            for (int i2 = 0; i2 < buttons.size(); i2++) {
                Button button = (Button) buttons.get(i2);
                button.draw(g, button.drawX, button.drawY);
            }

        }
        super.drawControls(g);
        // The tooltip appears only after tick has set popupShown and computed popupX and popupY.
        if (popupShown && popupInfo != null) {
            Tooltip.draw(g, popupInfo, null, (byte) 0, popupX, popupY, popupInfo.tipWidth, popupInfo.tipHeight, false);
        }
    }

    /**
     * Counts ticks since the selection last changed. On the tenth tick it centres the tooltip
     * under the selected slot and clamps it to an 8-pixel margin.
     */
    public final void tick() {
        if (popupInfo != null && !popupShown) {
            delayTicks++;
            if (delayTicks >= 10) {

                popupShown = true;
                popupX = slotPositions[selectedIndex][0] + cellSize / 2;
                popupY = slotPositions[selectedIndex][1] + cellSize;
                int tipWidth = 100;
                int tipHeight = 40;
                if (popupInfo != null) {
                    tipWidth = popupInfo.tipWidth;
                    tipHeight = popupInfo.tipHeight;
                }
                // keep the popup inside the screen, above the bottom bar
                popupX -= tipWidth / 2;
                // For a 100-wide tip under a slot at x 200, popupX becomes 200 + 13 - 50 = 163. On
                // a 240-wide screen, 263 exceeds 232, so it is pulled back to 132.
                if (popupX + tipWidth > Screen.width - 8) popupX =
                        Screen.width - tipWidth - 8;
                if (popupX < 8) popupX = 8;
                if (popupY + tipHeight > Screen.height - Game.bottomBarHeight - 8) popupY =
                        Screen.height - Game.bottomBarHeight - tipHeight - 8;
                if (popupY < 8) popupY = 8;
            }
        }
        super.tick();
    }

    /**
     * Keys 0 and 2 step one slot back or forward, and keys 1 and 3 move one row of two. Row moves
     * stop at the edges but single steps do not, and stepping past either end clears the selection
     * and tooltip.
     */
    public final void handleInput() {
        boolean moved = false;
        int step = 1;
        int oldPos = selectedIndex;
        int columns = 2;
        // With nothing selected, any direction key just selects slot 0, because all keys are
        // cleared before the checks below.
        if (selectedIndex == -1 && (Game.isKeyDown(0)
                || Game.isKeyDown(2)
                || Game.isKeyDown(1)
                || Game.isKeyDown(3))) {
            selectedIndex = 0;
            Game.clearKeys();
            moved = true;
        }

        if (Game.isKeyDown(0)) {
            selectedIndex -= step;
            Game.clearKey(0);
            moved = true;
        } else if (Game.isKeyDown(2)) {
            selectedIndex += step;
            Game.clearKey(2);
            moved = true;
        } else if (Game.isKeyDown(1)) {
            if (selectedIndex >= columns)
                selectedIndex -= columns;
            Game.clearKey(1);
            moved = true;
        } else if (Game.isKeyDown(3)) {
            if (selectedIndex < Equipment.slotCount - columns)
                selectedIndex += columns;
            Game.clearKey(3);
            moved = true;
        }
        if (moved) {
            // slots 8 and 9 share a row: skip to the other one if this one is empty
            if (selectedIndex == 8) {
                // From slot 6, a down press gives 8; if 8 is empty but 9 holds an item, the
                // selection lands on 9.
                if (owner.equipment
                        .get((new StringBuilder()).append(selectedIndex).toString())
                        == null) {
                    if (owner.equipment
                            .get((new StringBuilder()).append(9).toString())
                            == null) {
                        // Both shared-row slots are empty, so the move is undone and
                        // super.handleInput is skipped for this call.
                        selectedIndex = oldPos;
                        return;
                    }
                    selectedIndex = 9;
                }
            } else if (selectedIndex == 9) {
                if (owner.equipment
                        .get((new StringBuilder()).append(selectedIndex).toString())
                        == null) {
                    if (owner.equipment
                            .get((new StringBuilder()).append(8).toString())
                            == null) {
                        selectedIndex = oldPos;
                        return;
                    }
                    selectedIndex = 8;
                }
            }
            if (selectedIndex < 0 || selectedIndex >= Equipment.slotCount) {
                selectedIndex = -1;
                popupShown = false;
                popupInfo = null;
            } else if (oldPos != selectedIndex) {
                popupShown = false;
                delayTicks = 0;
                popupInfo = (Bitmap) owner.equipment
                        .get((new StringBuilder()).append(selectedIndex).toString());
            }
        }
        super.handleInput();
    }

    /**
     * Updates every button, then hit-tests a pointer press against each slot's cell, shifted 2
     * pixels up and left.
     */
    public final void updateSelection() {
        if (buttons != null) {
            for (int i1 = 0; i1 < buttons.size(); i1++) {
                Button button = (Button) buttons.get(i1);
                button.update();
            }

        }
        if (Game.pointerPressed) {
            boolean missed = true;
            for (int i = 0; i < Equipment.slotCount; i++) {

                // Empty slots 8 and 9 cannot be picked by pointer.
                if ((i == 8
                        || i == 9)
                        && owner.equipment
                        .get((new StringBuilder()).append(i).toString())
                        == null) {
                    Game.pointerPressed = false;
                    continue;
                }

                if (Game.isPointerIn(slotPositions[i][0] - 2, slotPositions[i][1] - 2, cellSize, cellSize)) {
                    missed = false;
                    if (i != selectedIndex) {
                        selectedIndex = i;
                        popupInfo = (Bitmap) owner.equipment
                                .get((new StringBuilder()).append(selectedIndex).toString());
                        popupShown = false;
                        delayTicks = 0;
                    }
                    Game.pointerPressed = false;
                    break;
                }
            }

            // A press outside every slot drops the selection and hides the tooltip.
            if (missed) {
                popupInfo = null;
                popupShown = false;
                selectedIndex = -1;
            }
        }
        super.updateSelection();
    }

    public static void clears() {
        selectedItem = null;
    }


}
