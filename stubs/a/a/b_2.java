package a.a;

/**
 * Stand-in for the obfuscated Dagger runtime's members injectors: a() gives an injector for a type
 * with nothing to inject.
 */
public final class b_2 {
    private static final a.a_2 NO_OP = new a.a_2() {
        @Override
        public void a(Object instance) {
        }
    };

    private b_2() {
    }

    public static <T> a.a_2 a() {
        return NO_OP;
    }
}
