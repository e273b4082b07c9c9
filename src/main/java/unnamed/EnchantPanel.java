/*
 * Shows a centered panel about another entity: its name, guild, level, life and MP bars,
 * experience, equipment slots and figure, with a close button and, when the shared pending request
 * names this entity as owner, a confirm button. The constructor computes each slot's screen corner
 * once into slotPositions, which draw, update and both input handlers then read. Key presses or
 * touches change the selected slot and restart a short delay. update counts that delay and, after
 * 10 ticks, places a tooltip for the selected item, which draw renders last. Confirming sends an
 * item action for the pending request and drops it from the session's request list.
 */
package unnamed;

import com.silvershield.onepiece.Graphics;
import com.silvershield.onepiece.Image;
import com.silvershield.onepiece.Screen;
import com.silvershield.onepiece.text.NameFont;
import com.silvershield.onepiece.text.StatFont;

public final class EnchantPanel extends BaseScreen
{
    /**
     * Entity whose name, stats, equipment and figure are shown; its equipment is looked up by the
     * slot number written as a decimal string.
     */
    private Entity owner;
    private int titleWidth;
    /**
     * Update ticks counted since the selection last changed; the tooltip appears once this reaches
     * 10.
     */
    private int delayTicks;
    /**
     * Top-left corner of each slot as {x, y}, one entry per Equipment.slotCount slot.
     */
    private int slotPositions[][];
    /**
     * Item in the selected slot, or null when nothing is selected or the slot is empty; while it
     * is null no tooltip is counted down or drawn.
     */
    private Bitmap previewImage;
    /**
     * Tooltip corner, computed by update at the moment previewShown turns true.
     */
    private int previewX;
    private int previewY;
    private boolean previewShown;
    /**
     * Pending request shared by every panel; the confirm button is only offered when its ownerName
     * equals the shown entity's name, and actions 0 and 1 clear it.
     */
    public static Item tradeRequest;
    private Button okButton;

    static 
    {
        Static.regClass(49);
        cinitclone();
    }

    public static void cinitclone()
    {
        tradeRequest = null;
    }

    public EnchantPanel(Entity entity)
    {
        titleWidth = 120;
        delayTicks = 0;
        previewShown = false;
        owner = entity;
        okButton = null;
        // With a null entity the constructor stops here, so no buttons, size or slot layout are
        // set up.
        if(entity == null)
            return;
        buttons.clear();
        closeButton = new Button(Texts.close, 1, this);
        closeButton = UiHelper.placeButton(closeButton, 2);
        // compareTo returning 0 means the two names are equal strings.
        if(tradeRequest != null && tradeRequest.ownerName.compareTo(owner.name) == 0)
        {
            okButton = new Button(Texts.confirm, 2, this);
            okButton = UiHelper.placeButton(okButton, 0);
            okButton = UiHelper.placeButton(okButton, 1);
            leftButton = okButton;
        }
        rightButton = closeButton;
        width = 160;
        height = 135;
        left = Screen.centerX - width / 2;
        top = Screen.centerY - height / 2;
        cellSize = 27;
        slotPositions = new int[Equipment.slotCount][];
        // With cellSize 27 this is top + 35; baseX below works out to left + 26 - 13 = left + 13
        // for width 160.
        int baseY = (top + cellSize) - 7 + 15;
        int baseX = (left + width / 6) - cellSize / 2;
        // Two slot columns; slots 8 and 9 sit between them one row higher
        for(int slot = 0; slot < slotPositions.length; slot++)
        {
            slotPositions[slot] = new int[2];
            if(slot == 8)
            {
                // Columns are (160 / 3 << 1) + 2 = 108 px apart; slot 8 takes the left column's x
                // plus 135 / 4 = 33 px, and both extra slots sit 27 - 6 = 21 px above the row that
                // slot / 2 would give them.
                slotPositions[slot][0] = baseX + (slot % 2) * ((width / 3 << 1) + 2) + (cellSize * 5) / 4;
                slotPositions[slot][1] = ((baseY - cellSize / 2) + (slot / 2) * cellSize) - cellSize + cellSize / 4;
            } else
            if(slot == 9)
            {
                // Slot 9 is in the right column, so the same 33 px pull moves it left, toward the
                // middle.
                slotPositions[slot][0] = (baseX + (slot % 2) * ((width / 3 << 1) + 2)) - (cellSize * 5) / 4;
                slotPositions[slot][1] = ((baseY - cellSize / 2) + (slot / 2) * cellSize) - cellSize + cellSize / 4;
            } else
            {
                slotPositions[slot][0] = baseX + (slot % 2) * ((width / 3 << 1) + 2);
                slotPositions[slot][1] = (baseY - cellSize / 2) + (slot / 2) * cellSize;
            }
        }

        // Touch mode starts with nothing selected and puts the close button at the right end of
        // the title bar; only this branch adds buttons to the list that draw and handleTouch walk.
        if(GameCanvas.touchMode)
        {
            selected = -1;
            closeButton.setup(left + frameWidth / 2 + titleWidth / 2, (top - 20) + 8, ItemInfo.closeIcon, "");
            buttons.add(closeButton);
            if(okButton != null)
            {
                okButton = UiHelper.placeButton(okButton, 0);
                buttons.add(okButton);
            }
        } else
        {
            // Without touch the panel is 10 px taller and loads the preview for whatever slot is
            // already selected, so its tooltip can appear after the usual delay.
            height += 10;
            previewShown = false;
            previewImage = (Bitmap)owner.equipment.get((new StringBuilder()).append(selected).toString());
        }
        focusedButton = closeButton;
    }

    /**
     * Actions 0 and 1 clear the pending request and then go on to the base handler; action 2
     * always returns before reaching it.
     */
    public final void handleAction(int id, int arg)
    {
        switch(id)
        {
        case 0: 
            tradeRequest = null;
            break;

        case 1: 
            GameCanvas.closeScreen();
            tradeRequest = null;
            break;

        case 2: 
            // Confirm sends item action 1 with the request id narrowed to short, then removes that
            // same object from the session list, matched by reference; tradeRequest itself stays
            // set.
            if(tradeRequest != null)
            {
                Requests.getInstance().sendItemAction((byte)1, (short)tradeRequest.id);
                if(GameCanvas.session.requests != null)
                {
                    for(int index = 0; index < GameCanvas.session.requests.size(); index++)
                    {
                        Item item;
                        if((item = (Item)GameCanvas.session.requests.get(index)) == tradeRequest)
                        {
                            GameCanvas.session.requests.remove(item);
                            return;
                        }
                    }

                    return;
                }
            }
            return;
        }
        super.handleAction(id, arg);
    }

    public final void draw(Graphics g)
    {
        GameCanvas.resetClip(g);
        // rowY walks down the panel: each block adds its own height before the next one is drawn.
        int rowY = top + 4;
        int centerX = left + width / 2;
        drawPanel(g, left - 5, top - 32, frameWidth + 10, height + 44, frameWidth + 10);
        int titleColor = -805042;
        g.setColor(titleColor);
        g.fillRoundRect(left + width / 2 - titleWidth / 2, top - 20, titleWidth, 16, 4, 4);
        UiHelper.drawOutlinedText(g, owner.name, left + frameWidth / 2, top - 18, 2, 6, 5);
        // Content is clipped to the panel body so slots and figure cannot spill past it; the clip
        // is reset again before buttons and the tooltip.
        g.setClip(Screen.centerX - frameWidth / 2, top, frameWidth, height);
        rowY += 4;
        Icon icon;
        // The guild line is drawn only once the icon cache holds a loaded image for the guild's
        // icon id.
        if(owner.guild != null && (icon = IconCache.get(owner.guild.iconId)) != null && icon.image != null)
        {
            int iconOffset = -NameFont.stringWidth(owner.guild.name) / 2;
            g.drawImage(icon.image, left + width / 2 + iconOffset, rowY, 3);
            NameFont.drawString(g, owner.guild.name, left + width / 2 + 9, rowY - 6, 2);
        }
        rowY += 15;
        int barX = centerX - 47 + 7;
        Image levelIcon = StatusBars.levelIcon;
        // Level 100 swaps in the max-level icon and, further down, shows the bonus level and bonus
        // experience instead.
        if(owner.level == 100)
            levelIcon = StatusBars.maxLevelIcon;
        g.drawImage(levelIcon, barX, rowY, 0);
        barX = centerX - 47 + 18;
        StatusBars.drawBar(g, (byte)1, owner.life, owner.maxLife, barX, rowY, 0, 9, 66, 0, false, 0, false);
        rowY += 11;
        StatusBars.drawBar(g, (byte)2, owner.mp, owner.maxMp, barX, rowY, 0, 9, 66, 0, false, 0, false);
        rowY += 9;
        int expWidth = 0;
        // Experience is kept in tenths of a percent: exp 457 prints as the level followed by " +
        // 45,7%" and fills 45 * 65 / 100 = 29 of the bar's 65 pixels.
        if(owner.level == 100)
        {
            StatFont.drawString(g, (new StringBuilder()).append(owner.bonusLevel).append(" + ").append(owner.bonusExp / 10).append(",").append(owner.bonusExp % 10).append("%").toString(), centerX - 47 + 20, rowY, 0);
            rowY += 10;
            expWidth = (owner.bonusExp / 10 * 65) / 100;
        } else
        {
            StatFont.drawString(g, (new StringBuilder()).append(owner.level).append(" + ").append(owner.exp / 10).append(",").append(owner.exp % 10).append("%").toString(), centerX - 47 + 20, rowY, 0);
            rowY += 10;
            expWidth = (owner.exp / 10 * 65) / 100;
        }
        int barColor = -15519213;
        g.setColor(barColor);
        g.fillRect(centerX - 47 + 18, rowY, 65, 2);
        if(expWidth > 0)
        {
            barColor = -13263058;
            g.setColor(barColor);
            g.fillRect(centerX - 47 + 18, rowY, expWidth, 2);
        }
        // Four white marks at 13 px steps split the 65 px bar into fifths.
        for(int tick = 1; tick < 5; tick++)
        {
            barColor = -1;
            g.setColor(barColor);
            g.fillRect(centerX - 47 + 18 + tick * 13, rowY, 1, 2);
        }

        for(int slot = 0; slot < Equipment.slotCount; slot++)
        {
            // Only the eight regular slots get a frame; slots 8 and 9 show just their item, if
            // there is one.
            if(slot < 8)
                UiHelper.drawFrame(g, slotPositions[slot][0] - 1, slotPositions[slot][1] - 1, cellSize - 2, cellSize - 2, (byte)0, 3);
            Bitmap item;
            if((item = (Bitmap)owner.equipment.get((new StringBuilder()).append(slot).toString())) != null)
            {
                item.drawBackground(g, (slotPositions[slot][0] + cellSize / 2) - 1, (slotPositions[slot][1] + cellSize / 2) - 1, cellSize - 3);
                item.drawIcon(g, (slotPositions[slot][0] + cellSize / 2) - 1, (slotPositions[slot][1] + cellSize / 2) - 1, cellSize, 1);
            }
            // The selected slot gets a two-pixel white outline, drawn as two nested rectangles.
            if(selected == slot)
            {
                int frameColor = -1;
                g.setColor(frameColor);
                g.drawRect(slotPositions[slot][0], slotPositions[slot][1], cellSize - 4, cellSize - 4);
                g.drawRect(slotPositions[slot][0] + 1, slotPositions[slot][1] + 1, cellSize - 6, cellSize - 6);
            }
        }

        rowY += 50;
        owner.draw(g, left + width / 2, rowY, 0, true);
        GameCanvas.resetClip(g);
        if(buttons != null)
        {
            for(int index = 0; index < buttons.size(); index++)
            {
                Button button;
                (button = (Button)buttons.get(index)).draw(g, button.posX, button.posY);
            }

        }
        super.drawOverlay(g);
        // The tooltip comes after the overlay so it lies on top of everything else.
        if(previewShown && previewImage != null)
        {
            ItemInfo.drawTooltip(g, previewImage, null, (byte)0, previewX, previewY, previewImage.tooltipWidth, previewImage.tooltipHeight, false);
        }
    }

    public final void update()
    {
        // Counting runs only while a preview item exists and is not yet shown; a change of
        // selection resets both the flag and the count.
        if(previewImage != null && !previewShown)
        {
            delayTicks++;
            if(delayTicks >= 10)
            {
                previewShown = true;
                // The tooltip is anchored at the slot's horizontal middle, just below its bottom
                // edge.
                int anchorX = slotPositions[selected][0] + cellSize / 2;
                int anchorY = slotPositions[selected][1] + cellSize;
                int tipWidth = 100;
                int tipHeight = 40;
                if(previewImage != null)
                {
                    tipWidth = previewImage.tooltipWidth;
                    tipHeight = previewImage.tooltipHeight;
                }
                // Keep the tooltip under the slot and inside the screen
                previewX = anchorX - tipWidth / 2;
                // The right edge is clamped before the left, so a tooltip wider than the screen
                // minus 16 ends at x = 8; e.g. a 100 px tip under a slot centred at 30 starts at
                // 30 - 50 = -20 and is moved to 8.
                if(previewX + tipWidth > Screen.width - 8)
                    previewX = Screen.width - tipWidth - 8;
                if(previewX < 8)
                    previewX = 8;
                previewY = anchorY;
                // The lower limit leaves out the bottom bar as well as the 8 px margin.
                if(previewY + tipHeight > (Screen.height - GameCanvas.bottomBarHeight) - 8)
                    previewY = (Screen.height - GameCanvas.bottomBarHeight - tipHeight) - 8;
                if(previewY < 8)
                    previewY = 8;
            }
        }
        super.update();
    }

    public final void handleInput()
    {
        int previous = selected;
        boolean moved = false;
        // From no selection, the first direction key selects slot 0.
        if(selected == -1 && (GameCanvas.isKeyPressed(0) || GameCanvas.isKeyPressed(2) || GameCanvas.isKeyPressed(1) || GameCanvas.isKeyPressed(3)))
        {
            selected = 0;
            GameCanvas.resetInput();
            moved = true;
        }
        // Keys 0 and 2 step one slot back or forward, which alternates between the two columns;
        // keys 1 and 3 step two slots, one row, and do nothing if that would leave the grid.
        if(GameCanvas.isKeyPressed(0))
        {
            GameCanvas.releaseKey(0);
            selected--;
            moved = true;
        } else
        if(GameCanvas.isKeyPressed(2))
        {
            GameCanvas.releaseKey(2);
            selected++;
            moved = true;
        } else
        if(GameCanvas.isKeyPressed(1))
        {
            GameCanvas.releaseKey(1);
            if(selected >= 2)
                selected -= 2;
            moved = true;
        } else
        if(GameCanvas.isKeyPressed(3))
        {
            GameCanvas.releaseKey(3);
            if(selected < Equipment.slotCount - 2)
                selected += 2;
            moved = true;
        }
        if(moved)
        {
            // Slots 8 and 9 may be empty; jump to the other one or stay put
            if(selected == 8)
            {
                if(owner.equipment.get((new StringBuilder()).append(selected).toString()) == null)
                {
                    if(owner.equipment.get("9") == null)
                    {
                        // Both extra slots empty: the move is undone, and this return also skips
                        // super.handleInput for this call.
                        selected = previous;
                        return;
                    }
                    selected = 9;
                }
            } else
            if(selected == 9)
                if(owner.equipment.get((new StringBuilder()).append(selected).toString()) == null)
                {
                    if(owner.equipment.get("8") == null)
                    {
                        selected = previous;
                        return;
                    }
                    selected = 8;
                }
            // Stepping back from slot 0, or forward past the last slot, clears the selection
            // instead of wrapping.
            if(selected < 0 || selected >= Equipment.slotCount)
            {
                selected = -1;
                previewShown = false;
                previewImage = null;
            } else
            if(previous != selected)
            {
                // A new slot restarts the delay and loads its item; for an empty slot that is
                // null, so no tooltip follows.
                previewShown = false;
                delayTicks = 0;
                previewImage = (Bitmap)owner.equipment.get((new StringBuilder()).append(selected).toString());
            }
        }
        super.handleInput();
    }

    public final void handleTouch()
    {
        // Buttons get the touch before the slots are tested.
        if(buttons != null)
        {
            for(int index = 0; index < buttons.size(); index++)
            {
                Button button;
                (button = (Button)buttons.get(index)).handleTouch();
            }

        }
        if(GameCanvas.pointerPressed)
        {
            boolean missed = true;
            int slot;
            for(slot = 0; slot < Equipment.slotCount; slot++)
            {
                // Empty extra slots are not hit-tested; skipping one also clears the pointer flag,
                // so super.handleTouch does not see this press even when no slot is hit.
                if((slot == 8 || slot == 9) && owner.equipment.get((new StringBuilder()).append(slot).toString()) == null)
                {
                    GameCanvas.pointerPressed = false;
                    continue;
                }
                // The hit box starts 2 px up and left of the slot's corner and is cellSize pixels
                // square.
                if(GameCanvas.isPointerInside(slotPositions[slot][0] - 2, slotPositions[slot][1] - 2, cellSize / 1, cellSize / 1))
                {
                    missed = false;
                    // Tapping the slot that is already selected keeps its timer and any tooltip
                    // already showing.
                    if(slot != selected)
                    {
                        selected = slot;
                        previewImage = (Bitmap)owner.equipment.get((new StringBuilder()).append(selected).toString());
                        previewShown = false;
                        delayTicks = 0;
                    }
                    GameCanvas.pointerPressed = false;
                    break;
                }
            }

            // A press that lands on no slot clears the selection and the tooltip.
            if(missed)
            {
                previewImage = null;
                previewShown = false;
                selected = -1;
            }
        }
        super.handleTouch();
    }

    /**
     * Same effect as cinitclone: forgets the pending request.
     */
    public static void clears()
    {
        tradeRequest = null;
    }
}
