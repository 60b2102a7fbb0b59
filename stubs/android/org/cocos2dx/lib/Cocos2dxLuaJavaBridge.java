// Stand-in for the Cocos2d-x Lua bridge: there is no Lua VM here, so each call to Lua is recorded.
package org.cocos2dx.lib;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Cocos2dxLuaJavaBridge {
    public static final class Call {
        public final int id;
        public final String text;

        Call(int id, String text) {
            this.id = id;
            this.text = text;
        }

        @Override
        public String toString() {
            return id + ":" + text;
        }
    }

    /** Every callLuaFunctionWithString, in order. */
    public static final List<Call> calls = Collections.synchronizedList(new ArrayList<Call>());
    private static final Map<Integer, Integer> refs = new HashMap<Integer, Integer>();

    /** Returns the function's reference count after the retain. */
    public static synchronized int retainLuaFunction(int id) {
        Integer n = refs.get(id);
        int count = n == null ? 1 : n + 1;
        refs.put(id, count);
        return count;
    }

    /** Returns the function's reference count after the release. */
    public static synchronized int releaseLuaFunction(int id) {
        Integer n = refs.get(id);
        int count = n == null ? 0 : n - 1;
        if (count <= 0) {
            refs.remove(id);
            return 0;
        }
        refs.put(id, count);
        return count;
    }

    public static int callLuaFunctionWithString(int id, String value) {
        calls.add(new Call(id, value));
        return 0;
    }
}
