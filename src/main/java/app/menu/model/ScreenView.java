package app.menu.model;

/**
 * Main menu of the plain navigation host (navigation type 0), stored as the secondary loader.
 */
public class ScreenView extends NavigationNode {
}
