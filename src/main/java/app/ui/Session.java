/*
 * holds the session's requests; World.load adds an Item for each trade line
 */
package app.ui;

import java.util.Vector;

public class Session {
    public Vector requests = new Vector();
}
