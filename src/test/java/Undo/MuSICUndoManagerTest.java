package Undo;

import static org.junit.jupiter.api.Assertions.*;

import UndoRedo.Undoable;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class MuSICUndoManagerTest {

    private final List<String> log = new ArrayList<>();

    private Undoable edit(String name, boolean redoSucceeds) {
        Undoable edit = new Undoable() {
            @Override
            public boolean undo() {
                log.add("undo " + name);
                return true;
            }

            @Override
            public boolean redo() {
                log.add("redo " + name);
                return redoSucceeds;
            }
        };
        edit.undoName = "Undo " + name;
        edit.redoName = "Redo " + name;
        return edit;
    }

    private MuSICUndoManager managerWithListener(List<Integer> events) {
        MuSICUndoManager manager = new MuSICUndoManager();
        manager.setListener(changes -> {
            for (UndoRedo.ChangeEvent change : changes) {
                events.add(change.propertyID);
            }
        });
        return manager;
    }

    @Test
    void compositeEditIsUndoneInReverseAndRedoneInOrder() {
        List<Integer> events = new ArrayList<>();
        MuSICUndoManager manager = managerWithListener(events);
        Undoable parent = edit("remove", true);
        parent.addEdit(edit("a", true));
        parent.addEdit(null);
        parent.addEdit(edit("b", true));
        assertTrue(parent.hasChildren());

        manager.runEdit(parent);
        assertEquals(List.of("redo remove", "redo a", "redo b"), log);
        assertEquals(List.of(100), events);
        assertTrue(manager.canUndo());
        assertFalse(manager.canRedo());
        assertEquals("Undo remove", manager.getUndoName());

        log.clear();
        manager.undo();
        assertEquals(List.of("undo b", "undo a", "undo remove"), log);
        assertEquals(List.of(100, 100), events);
        assertFalse(manager.canUndo());
        assertEquals("Redo remove", manager.getRedoName());

        log.clear();
        manager.redo();
        assertEquals(List.of("redo remove", "redo a", "redo b"), log);
        assertEquals(List.of(100, 100, 100), events);
        assertTrue(manager.canUndo());

        manager.clear();
        assertFalse(manager.canUndo());
        assertFalse(manager.canRedo());
        assertNull(manager.getUndoName());
        assertEquals(List.of(100, 100, 100, 100), events);
    }

    @Test
    void failedEditIsNotRecordedAndNewEditClearsRedo() {
        List<Integer> events = new ArrayList<>();
        MuSICUndoManager manager = managerWithListener(events);
        manager.runEdit(edit("first", true));
        manager.undo();
        assertTrue(manager.canRedo());

        manager.runEdit(edit("failing", false));
        assertFalse(manager.canUndo());
        assertTrue(manager.canRedo());

        manager.runEdit(edit("second", true));
        assertFalse(manager.canRedo());
        assertEquals("Undo second", manager.getUndoName());
        assertEquals(List.of(100, 100, 100, 100), events);
    }
}
