package app.pim.model;

public interface MediaItem2 {

    Long getId();

    String getPIMTitle();

    String getPIMImageUrl();

    String getPIMURL();

    String getPIMMimetype();

    long getPIMFilesize();
}
