// Common super class of input objects.

public abstract class InputObj implements Cloneable {
}
