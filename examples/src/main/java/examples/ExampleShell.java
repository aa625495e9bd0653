/*
 * Reads commands from standard input and runs them. run splits each line into words, looks up the
 * first word among the registered commands and passes the remaining words on, then runs the
 * afterEach hook. lua turns typed words into Lua-style values, and printResults adds returned
 * values to a shared list, so later lines can refer to them as $1, $2 and so on. The static
 * helpers read block positions, sides and optional counts from argument arrays.
 */
package examples;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import dan200.computercraft.api.lua.ILuaFunction;
import dan200.computercraft.core.computer.Computer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

/**
 * Reads host actions from standard input, one a line, and runs them; an unknown command or a wrong
 * argument prints a short error and the session goes on. Lua values returned are kept as $1, $2, ...
 */
final class ExampleShell {
    /**
     * Receives only the words after the command name; anything it throws is caught by run and
     * printed as an error.
     */
    interface Command {
        void run(String[] args) throws Exception;
    }

    /**
     * Insertion order is kept, so the unknown-command message lists the commands in the order they
     * were registered.
     */
    private final Map<String, Command> commands = new LinkedHashMap<>();
    /**
     * Values kept for $n references; $n is stored at index n-1 and entries are only ever appended.
     */
    private final List<Object> values = new ArrayList<>();
    private Runnable afterEach = () -> { };

    /** Runs after every command, e.g. to deliver the packets it sent. */
    ExampleShell afterEach(Runnable afterEach) {
        this.afterEach = afterEach;
        return this;
    }

    /**
     * Registering a name a second time replaces the earlier command.
     */
    ExampleShell command(String name, Command command) {
        commands.put(name, command);
        return this;
    }

    void run() throws IOException {
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            List<String> words = split(line.trim());
            // Blank lines and lines whose first word starts with # are skipped without running
            // afterEach.
            if (words.isEmpty() || words.get(0).startsWith("#")) continue;
            Command command = commands.get(words.get(0));
            if (command == null) {
                System.out.println("error: unknown command '" + words.get(0) + "' (commands: " + String.join(", ", commands.keySet()) + ")");
                continue;
            }
            try {
                command.run(words.subList(1, words.size()).toArray(new String[0]));
            } catch (ArrayIndexOutOfBoundsException e) {
                System.out.println("error: missing argument");
            } catch (Exception e) {
                System.out.println("error: " + (e.getMessage() != null ? e.getMessage() : e.toString()));
            }
            // Runs after failed commands too, but not after unknown commands or skipped lines.
            afterEach.run();
        }
    }

    /** Words split at spaces; a quoted string or a {...} table literal stays one word. */
    private static List<String> split(String line) {
        List<String> words = new ArrayList<>();
        StringBuilder word = new StringBuilder();
        int depth = 0;
        boolean quoted = false;
        for (char c : line.toCharArray()) {
            // Braces inside quotes don't count toward depth, so "a{b" stays a plain string.
            if (c == '"') quoted = !quoted;
            if (!quoted && c == '{') depth++;
            if (!quoted && c == '}') depth--;
            // Spaces inside quotes or braces stay in the word, and runs of spaces give no empty
            // words.
            if (c == ' ' && !quoted && depth == 0) {
                if (word.length() > 0) words.add(word.toString());
                word.setLength(0);
            } else {
                word.append(c);
            }
        }
        if (word.length() > 0) words.add(word.toString());
        return words;
    }

    /** A Lua value typed by hand: number, true / false / nil, "string", {table}, $n for a kept result, else a bare string. */
    Object lua(String word) {
        if (word.equals("true") || word.equals("false")) return Boolean.parseBoolean(word);
        if (word.equals("nil")) return null;
        // The length check keeps a lone " from being cut to an invalid range; it then falls
        // through and ends up as a bare string.
        if (word.startsWith("\"") && word.endsWith("\"") && word.length() > 1) return word.substring(1, word.length() - 1);
        if (word.startsWith("$")) {
            // A non-numeric suffix such as $x throws NumberFormatException, which run prints as an
            // error.
            int n = Integer.parseInt(word.substring(1));
            if (n < 1 || n > values.size()) throw new IllegalArgumentException("no value " + word);
            return values.get(n - 1);
        }
        if (word.startsWith("{") && word.endsWith("}")) {
            Map<Object, Object> table = new LinkedHashMap<>();
            int index = 1;
            // Entries split at every comma; for example {1, x=2} gives the keys 1.0 and "x".
            for (String entry : word.substring(1, word.length() - 1).split(",")) {
                if (entry.isBlank()) continue;
                int eq = entry.indexOf('=');
                // Positional keys are doubles counting from 1, as Lua numbers are, and only
                // unkeyed entries advance the index.
                if (eq < 0) table.put((double) index++, lua(entry.trim()));
                else table.put(entry.substring(0, eq).trim(), lua(entry.substring(eq + 1).trim()));
            }
            return table;
        }
        try {
            return Double.parseDouble(word);
        } catch (NumberFormatException e) {
            return word;
        }
    }

    Object[] lua(String[] words, int from) {
        // Max with zero gives an empty array when from is past the end.
        Object[] args = new Object[Math.max(0, words.length - from)];
        for (int i = 0; i < args.length; i++) args[i] = lua(words[from + i]);
        return args;
    }

    /** The `call $n.<function> [args…]` command: the computer calls a function of a table kept earlier. */
    Command callCommand(Computer computer) {
        return a -> {
            // The limit of 2 keeps any further dots in the function name; with no dot at all,
            // target[1] fails and the error is reported as a missing argument.
            String[] target = a[0].split("\\.", 2);
            if (!(lua(target[0]) instanceof Map<?, ?> table) || !(table.get(target[1]) instanceof ILuaFunction f)) {
                throw new IllegalArgumentException("no function " + a[0]);
            }
            printResults(computer.call(f, lua(a, 1)));
        };
    }

    /** Prints the values a Lua call returned and keeps each as $n. */
    void printResults(Object[] results) {
        // Nothing is kept when the call returns no values.
        if (results.length == 0) System.out.println("(no values)");
        for (Object result : results) System.out.println(keep(result));
    }

    /** Keeps a Lua value as $n and returns "$n = value". */
    String keep(Object value) {
        // The number is taken after the add, so the first kept value is $1.
        values.add(value);
        return "$" + values.size() + " = " + format(value);
    }

    private static String format(Object value) {
        if (value == null) return "nil";
        if (value instanceof String s) return "\"" + s + "\"";
        // Arrays are read reflectively so that primitive arrays format too, element by element.
        if (value.getClass().isArray()) {
            List<String> items = new ArrayList<>();
            for (int i = 0; i < Array.getLength(value); i++) items.add(format(Array.get(value, i)));
            return "{" + String.join(", ", items) + "}";
        }
        if (value instanceof Map<?, ?> map) {
            List<String> items = new ArrayList<>();
            map.forEach((k, v) -> items.add(k + "=" + format(v)));
            return "{" + String.join(", ", items) + "}";
        }
        // Whole doubles print without a fraction: 3.0 prints as 3, while 2.5 passes on and prints
        // as 2.5.
        if (value instanceof Double d && d == Math.rint(d)) return Long.toString(d.longValue());
        if (value instanceof Number || value instanceof Boolean) return value.toString();
        return value instanceof ILuaFunction ? "function" : value.toString();
    }

    static BlockPos pos(String[] args, int from) {
        // Reads three consecutive integer words as x, y and z, starting at from.
        return new BlockPos(Integer.parseInt(args[from]), Integer.parseInt(args[from + 1]), Integer.parseInt(args[from + 2]));
    }

    static Direction side(String name) {
        // Lowercasing lets UP and up name the same side; an unknown name becomes an error message
        // instead of a null.
        Direction side = Direction.byName(name.toLowerCase());
        if (side == null) throw new IllegalArgumentException("unknown side '" + name + "'");
        return side;
    }

    static int count(String[] args, int index, int otherwise) {
        // A missing word gives the default, but a word that is present and not a number still
        // throws.
        return args.length > index ? Integer.parseInt(args[index]) : otherwise;
    }
}
