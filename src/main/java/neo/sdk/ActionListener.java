package neo.sdk;

public interface ActionListener {
}
