package b.a;

/**
 * Stand-in for the obfuscated Dagger runtime's provider: hands out an instance on each call.
 */
public interface a_2 {
    Object a();
}
