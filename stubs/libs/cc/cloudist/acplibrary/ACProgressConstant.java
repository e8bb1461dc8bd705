/*
 * Stand-in for the ACProgress library's constants (cc.cloudist.acplibrary), which no registry
 * reached here serves.
 */
package cc.cloudist.acplibrary;

public class ACProgressConstant {
    public static final int DIRECT_CLOCKWISE = 100;
    public static final int DIRECT_ANTI_CLOCKWISE = 101;
}
