package app.ui;

// a piece that flies to a point and hits there when its flight time is up
public class Shot extends Particle {
    public int hitX;
    public int hitY;
}
