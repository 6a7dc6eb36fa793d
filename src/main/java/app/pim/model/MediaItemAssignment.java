package app.pim.model;

public interface MediaItemAssignment {

    PimMediaItemType getPIMMediaItemType();

    MediaItem2 getMediaItem();
}
