package qpc;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

public class Components {

    /** Every component of the given type in the tree, in the order the screens add them */
    public static <T> List<T> find(Component component, Class<T> type) {
        return find(component, type, new ArrayList<>());
    }

    /**
     * Depth first, each component before its children. A matching container is still searched, so
     * matches nested in it follow it.
     */
    private static <T> List<T> find(Component component, Class<T> type, List<T> found) {
        if (type.isInstance(component))
            found.add(type.cast(component));
        if (component instanceof Container)
            for (Component child : ((Container) component).getComponents())
                find(child, type, found);
        return found;
    }
}
