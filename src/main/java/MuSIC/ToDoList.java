package MuSIC;

/**
 * Holds no members.
 */
public class ToDoList {
}
