package app.ui;

// one moving piece of an effect
public class Particle {
    public int x;
    public int y;
    public int vx;
    public int vy;
    public int age;
    // the age at which it is removed, unless its effect sets another
    public int maxAge = 100;
    public int frame;
    public int kind;
    // the age at which a falling piece lands
    public int tag;
    public int mode;
    public int baseY;
    public boolean removed;
    public Sprite sprite;

    public Particle() {
    }

    public Particle(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public void step() {
        x += vx;
        y += vy;
        age++;
    }
}
