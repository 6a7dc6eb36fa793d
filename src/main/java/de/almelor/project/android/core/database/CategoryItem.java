package de.almelor.project.android.core.database;

import java.util.List;
import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "CATEGORY_ITEM".
 */
public class CategoryItem implements Comparable<CategoryItem> {

    private Long id;
    private String title;
    private String color;
    private String image;
    private Integer sortid;
    private Long parentcategoryitemid;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient CategoryItemDao myDao;

    private CategoryItem parentcategoryitem;
    private transient Long parentcategoryitem__resolvedKey;

    private List<CategoryItem> items;

    public CategoryItem() {
    }

    public CategoryItem(Long id) {
        this.id = id;
    }

    public CategoryItem(Long id, String title, String color, String image, Integer sortid, Long parentcategoryitemid) {
        this.id = id;
        this.title = title;
        this.color = color;
        this.image = image;
        this.sortid = sortid;
        this.parentcategoryitemid = parentcategoryitemid;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getCategoryItemDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public Integer getSortid() {
        return sortid;
    }

    public void setSortid(Integer sortid) {
        this.sortid = sortid;
    }

    public Long getParentcategoryitemid() {
        return parentcategoryitemid;
    }

    public void setParentcategoryitemid(Long parentcategoryitemid) {
        this.parentcategoryitemid = parentcategoryitemid;
    }

    /** To-one relationship, resolved on first access. */
    public CategoryItem getParentcategoryitem() {
        Long __key = this.parentcategoryitemid;
        // The parent is loaded again only when the id changed since it was last resolved. While
        // the id is null, the resolved key also stays null, so every call goes through this load.
        if (parentcategoryitem__resolvedKey == null || !parentcategoryitem__resolvedKey.equals(__key)) {
            // A detached entity throws only when a load is needed; a parent already resolved for
            // the current id is returned without a session.
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            CategoryItemDao targetDao = daoSession.getCategoryItemDao();
            CategoryItem parentcategoryitemNew = targetDao.load(__key);
            // The parent and its key are set together under the lock, so no other thread sees one
            // without the other.
            synchronized (this) {
                parentcategoryitem = parentcategoryitemNew;
            	parentcategoryitem__resolvedKey = __key;
            }
        }
        return parentcategoryitem;
    }

    public void setParentcategoryitem(CategoryItem parentcategoryitem) {
        synchronized (this) {
            this.parentcategoryitem = parentcategoryitem;
            // Setting the object also sets the id and the resolved key, so the next
            // getParentcategoryitem does not load again.
            parentcategoryitemid = parentcategoryitem == null ? null : parentcategoryitem.getId();
            parentcategoryitem__resolvedKey = parentcategoryitemid;
        }
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<CategoryItem> getItems() {
        // The list is queried once and cached until resetItems. Rows changed in the database after
        // that are not seen until a reset.
        if (items == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            CategoryItemDao targetDao = daoSession.getCategoryItemDao();
            // The query runs outside the lock.
            List<CategoryItem> itemsNew = targetDao._queryCategoryItem_Items(id);
            synchronized (this) {
                // Another thread may have filled the list while this one queried; the first result
                // is kept and this one is dropped.
                if(items == null) {
                    items = itemsNew;
                }
            }
        }
        return items;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetItems() {
        items = null;
    }

    /** Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        myDao.delete(this);
    }

    /** Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        myDao.refresh(this);
    }

    /** Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        myDao.update(this);
    }

    @Override
    public int compareTo(CategoryItem categoryItem) {
        // Ascending by sortid, as NavigationItem sorts.
        Integer other = categoryItem.getSortid();
        // Null sortids sort after every number, and two nulls are equal. For example, sortids 3,
        // null, 1 sort as 1, 3, null.
        if (this.sortid == null || other == null) {
            return this.sortid == null ? (other == null ? 0 : 1) : -1;
        }
        // Integer.compare is used instead of subtraction, which would wrap for values far apart,
        // such as MIN_VALUE and 1.
        return Integer.compare(this.sortid, other);
    }

}
