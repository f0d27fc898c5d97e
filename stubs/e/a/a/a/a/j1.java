package e.a.a.a.a;

/** Stand-in for the filter library's task (obfuscated as e.a.a.a.a.j1) that puts a filter on a renderer. */
public class j1 implements Runnable {
    private final i1 renderer;
    private final c0 filter;

    public j1(i1 renderer, c0 filter) {
        this.renderer = renderer;
        this.filter = filter;
    }

    @Override
    public void run() {
        renderer.filter = filter;
    }
}
