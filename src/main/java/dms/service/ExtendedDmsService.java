package dms.service;

/**
 * Extension of the {@link DmsService}
 */
public interface ExtendedDmsService extends DmsService {

}
