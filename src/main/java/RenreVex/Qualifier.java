package RenreVex;

import java.io.Serializable;

/**
 * One GenBank qualifier, /key=value. Values are held without quotes; GenBankFile strips them
 * when it reads a file.
 */
public class Qualifier implements Serializable
{
    private static final long serialVersionUID = 1L;
    public String key;
    public String value;

    public Qualifier(String key, String value)
    {
        this.key = key;
        this.value = value;
    }

    /**
     * Builds a qualifier from "key=value" split on '='. Any further parts are joined back into the
     * value, e.g. {"note", "a", "b"} gives note = "a=b". Returns null for fewer than two parts.
     */
    public static Qualifier generate(String[] parts)
    {
        if (parts == null || parts.length < 2)
        {
            return null;
        }
        // Puts back the '=' signs the split removed, so a value that holds '=' survives.
        StringBuilder value = new StringBuilder(parts[1]);
        for (int x = 2; x < parts.length; x++)
        {
            value.append('=').append(parts[x]);
        }
        return new Qualifier(parts[0], value.toString());
    }

    /**
     * The qualifier line of a GenBank FEATURES entry, indented to column 22. Numbers and values
     * that are already quoted are written as they are; other values are quoted.
     */
    public String toGBString()
    {
        // Bare when a plain integer or decimal such as 12 or -3.5, or when already wrapped in
        // quotes; a lone '"' does not count as quoted and gets wrapped.
        boolean bare = value.matches("-?\\d+(\\.\\d+)?") || (value.length() > 1 && value.startsWith("\"") && value.endsWith("\""));
        return Annotation.FEATURESPACER + Annotation.repeat(' ', 16) + "/" + key + "=" + (bare ? value : "\"" + value + "\"");
    }
}
