/*
 * Loads the picture for an icon id from /icon/<id>.png when constructed.
 */
package unnamed;

import com.silvershield.onepiece.Image;

public class Icon
{
    public int id;
    public Image image;

    public Icon(int id)
    {
        this.id = id;
        image = Image.load("/icon/" + id + ".png");
    }
}
