package a.a;

/**
 * Stand-in for the obfuscated Dagger runtime's factory: a provider that a component creates from a
 * module.
 */
public interface a_2 extends b.a.a_2 {
}
