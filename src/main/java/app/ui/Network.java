package app.ui;

import com.silvershield.onepiece.Server;

public final class Network {
    private static Network instance;

    public static Network getInstance() {
        if (instance == null) {
            instance = new Network();
        }
        return instance;
    }

    // answers a request of the session: type 1 accepts a trade
    public void respond(byte type, short id) {
        // Sent as decimal text: type 1 with id 7 becomes "respond type=1 request=7".
        Server.send("respond type=" + type + " request=" + id);
    }
}
