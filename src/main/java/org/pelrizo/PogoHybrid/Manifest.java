/*
 * Declares this package's C2D_MESSAGE permission name as a string constant.
 */
package org.pelrizo.PogoHybrid;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="org.pelrizo.PogoHybrid.permission.C2D_MESSAGE";
    }
}
