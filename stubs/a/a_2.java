package a;

/**
 * Stand-in for the obfuscated Dagger runtime's members injector: fills the injected members of an
 * instance.
 */
public interface a_2 {
    void a(Object instance);
}
