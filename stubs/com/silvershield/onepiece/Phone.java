package com.silvershield.onepiece;

import java.awt.Dimension;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * Stand-in for the phone: a window that runs one game at a steady tick, shows its screen twice
 * as large, and hands on keys and pointer. Arrow keys are game keys 0 left, 1 up, 2 right,
 * 3 down; any other key is handed on as its character. In touch mode a mouse press is a
 * pointer press.
 */
public final class Phone {
    /** What the phone runs. */
    public interface Canvas {
        void tick();

        void paint(Graphics g);

        void keyPressed(int key);

        void keyReleased(int key);

        void pointerPressed(int x, int y);
    }

    public static final int TICK_MS = 80;
    private static final int SCALE = 2;

    public static void run(final Canvas canvas, final boolean touch, final String title) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                open(canvas, touch, title);
            }
        });
    }

    private static void open(final Canvas canvas, boolean touch, String title) {
        final BufferedImage screen = new BufferedImage(Screen.width, Screen.height, BufferedImage.TYPE_INT_RGB);
        final JPanel panel = new JPanel() {
            protected void paintComponent(java.awt.Graphics g) {
                canvas.paint(new Graphics(screen));
                g.drawImage(screen, 0, 0, Screen.width * SCALE, Screen.height * SCALE, null);
            }
        };
        panel.setPreferredSize(new Dimension(Screen.width * SCALE, Screen.height * SCALE));
        panel.setFocusable(true);
        panel.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent e) {
                int key = gameKey(e);
                if (key >= 0) {
                    canvas.keyPressed(key);
                }
            }

            public void keyReleased(KeyEvent e) {
                int key = gameKey(e);
                if (key >= 0) {
                    canvas.keyReleased(key);
                }
            }
        });
        if (touch) {
            panel.addMouseListener(new MouseAdapter() {
                public void mousePressed(MouseEvent e) {
                    canvas.pointerPressed(e.getX() / SCALE, e.getY() / SCALE);
                }
            });
        }
        JFrame frame = new JFrame(title + (touch ? " (touch)" : ""));
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.setResizable(false);
        frame.add(panel);
        frame.pack();
        frame.setVisible(true);
        panel.requestFocusInWindow();
        new Timer(TICK_MS, e -> {
            canvas.tick();
            panel.repaint();
        }).start();
    }

    private static int gameKey(KeyEvent e) {
        switch (e.getKeyCode()) {
            case KeyEvent.VK_LEFT: return 0;
            case KeyEvent.VK_UP: return 1;
            case KeyEvent.VK_RIGHT: return 2;
            case KeyEvent.VK_DOWN: return 3;
            default:
                char c = e.getKeyChar();
                return c == KeyEvent.CHAR_UNDEFINED ? -1 : Character.toLowerCase(c);
        }
    }
}
