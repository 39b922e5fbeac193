/*
 * Holds a single global debug flag, a boxed Boolean set to true.
 */
package stats;

public final class StatsConstants {

    public static final Boolean DEBUG = true;
}
