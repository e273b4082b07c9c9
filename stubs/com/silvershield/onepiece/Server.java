package com.silvershield.onepiece;

/**
 * Stand-in for the game's server, in the same process: it prints each message that a client
 * sends it, and answers an action request by handing the request back to its client, so that
 * the client begins that action.
 */
public final class Server {
    /** A client that is answered. */
    public interface Client {
        void answer(Object request);
    }

    public static void send(String message) {
        System.out.println("server got: " + message);
    }

    public static void request(String message, Object request, Client client) {
        send(message);
        System.out.println("server answers: begin " + message);
        client.answer(request);
    }
}
