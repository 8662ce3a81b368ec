package a.a;

/**
 * Stand-in for the obfuscated Dagger runtime's scoped provider: asks its factory once, then hands
 * out that same instance.
 */
public final class d implements b.a.a_2 {
    private final a_2 factory;
    private volatile Object instance;

    private d(a_2 factory) {
        this.factory = factory;
    }

    public static b.a.a_2 a(a_2 factory) {
        return new d(factory);
    }

    @Override
    public Object a() {
        if (instance == null) {
            synchronized (this) {
                if (instance == null) {
                    instance = factory.a();
                }
            }
        }
        return instance;
    }
}
