/*
 * Holds one custom permission name as a string constant.
 */
package com.example.cyleren;

public final class Manifest {
    public static final class permission {
        public static final String RECEIVE_MSG="com.example.cyleren.permission.RECEIVE_MSG";
    }
}
