package app.ui.model.data;

/**
 * Empty class without any data.
 */
public class Placeholder
{
}
