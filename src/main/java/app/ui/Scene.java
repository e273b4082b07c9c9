package app.ui;

// the view on the world: camera holds the world point at the screen's top left
public class Scene {
    public static Scene camera = new Scene();

    public int x;
    public int y;
}
