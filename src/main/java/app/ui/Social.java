package app.ui;

import java.util.Vector;

public class Social {
    public Vector requests = new Vector();
}
