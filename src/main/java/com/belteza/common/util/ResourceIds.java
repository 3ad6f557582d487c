/*
 * Hands out small positive integers per string key, usable as request codes. The first call for a
 * key gets the next counter value, starting at 1, and later calls return the same number. Numbers
 * depend on the order of first calls and last only for the process.
 */
package com.belteza.common.util;

import java.util.concurrent.ConcurrentHashMap;

import java.util.Map;

public class ResourceIds {
    private static Map<String, Integer> idMap = new ConcurrentHashMap<>();
    private static int idCounter;

    /**
     * synchronized makes the check and the increment one step, so two threads cannot give one
     * number to different keys.
     */
    public static synchronized int idFor(String stringID){
        if(idMap.containsKey(stringID)){
            return idMap.get(stringID);
        }
        idCounter++;
        idMap.put(stringID, idCounter);
        return idCounter;
    }

}
