/*
 * Helpers for screen UI: they place buttons at the soft-key corners, draw text with a one-pixel
 * outline in colours from a table, and draw framed rounded boxes.
 */
package unnamed;

import com.silvershield.onepiece.Graphics;
import com.silvershield.onepiece.Screen;

public class UiHelper
{
    /**
     * Colour and outline arguments of drawOutlinedText index this table, so they must be 0 to 6.
     */
    public static int[] colors = { 0x000000, 0xFFFFFF, 0xE04040, 0x4060E0, 0x40C040, 0x402010, 0xFFE080 };

    // Places a button: 0 at the left soft key, 1 marks it as the accepting one, 2 at the right soft key
    public static Button placeButton(Button button, int place)
    {
        if(place == 0)
        {
            button.posX = 4;
            // Uses the button's current height, so size the button before placing it.
            button.posY = Screen.height - button.height - 4;
        } else
        if(place == 1)
        {
            // Place 1 keeps the position and only sets accept, which Button.draw shows as a green
            // fill.
            button.accept = true;
        } else
        if(place == 2)
        {
            button.posX = Screen.width - button.width - 4;
            button.posY = Screen.height - button.height - 4;
        }
        return button;
    }

    // align: 0 left, 1 right, 2 centred; colours are indexes in colors
    public static void drawOutlinedText(Graphics g, String text, int x, int y, int align, int color, int outline)
    {
        // Align 2 maps to anchor 17 and 1 to 24; any other value gives 20.
        int anchor = align == 2 ? 17 : align == 1 ? 24 : 20;
        g.setColor(colors[outline]);
        // Four copies offset by one pixel form the outline under the final text.
        g.drawString(text, x - 1, y, anchor);
        g.drawString(text, x + 1, y, anchor);
        g.drawString(text, x, y - 1, anchor);
        g.drawString(text, x, y + 1, anchor);
        g.setColor(colors[color]);
        g.drawString(text, x, y, anchor);
    }

    public static void drawFrame(Graphics g, int x, int y, int width, int height, byte style, int radius)
    {
        // Style 0 gets a darker fill; every other style gets the lighter one.
        g.setColor(style == 0 ? 0x7A5A30 : 0xC0A060);
        g.fillRoundRect(x, y, width, height, radius, radius);
        g.setColor(0xE8D8A8);
        g.drawRoundRect(x, y, width, height, radius, radius);
    }
}
