package unnamed;

import com.silvershield.onepiece.Screen;

// The button to leave the room, shown while the map is a room.
public class Path extends Button
{
    public Path()
    {
        super(Texts.room, 0, null);
        posX = Screen.width - width - 4;
        posY = 4;
    }
}
