/*
 * Builds one database session that owns the four entity DAOs and shares one database handle among
 * them. The constructor gives each DAO its own configuration and identity scope, builds each DAO
 * bound to this session, and registers it under its entity class. Generic session calls on a
 * UserInfo, VideoBean, WXToken or WXUserInfo then reach the matching DAO. clear() empties the
 * entity caches of all four, and the getters return the same DAO instances for the session's
 * lifetime.
 */
package com.zaltevik.student.greendao;

import com.zaltevik.student.modle.response.UserInfo;
import com.zaltevik.student.modle.response.VideoBean;
import com.zaltevik.student.modle.response.wx.WXToken;
import com.zaltevik.student.modle.response.wx.WXUserInfo;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Master of DAO: knows all DAOs.
*/
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig userInfoDaoConfig;
    private final DaoConfig videoBeanDaoConfig;
    private final DaoConfig wXTokenDaoConfig;
    private final DaoConfig wXUserInfoDaoConfig;

    private final UserInfoDao userInfoDao;
    private final VideoBeanDao videoBeanDao;
    private final WXTokenDao wXTokenDao;
    private final WXUserInfoDao wXUserInfoDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Each DAO class must be present in the map, or get() returns null and clone() throws; the
        // clone, not the shared map entry, receives the identity scope chosen by type.
        userInfoDaoConfig = daoConfigMap.get(UserInfoDao.class).clone();
        userInfoDaoConfig.initIdentityScope(type);

        videoBeanDaoConfig = daoConfigMap.get(VideoBeanDao.class).clone();
        videoBeanDaoConfig.initIdentityScope(type);

        wXTokenDaoConfig = daoConfigMap.get(WXTokenDao.class).clone();
        wXTokenDaoConfig.initIdentityScope(type);

        wXUserInfoDaoConfig = daoConfigMap.get(WXUserInfoDao.class).clone();
        wXUserInfoDaoConfig.initIdentityScope(type);

        userInfoDao = new UserInfoDao(userInfoDaoConfig, this);
        videoBeanDao = new VideoBeanDao(videoBeanDaoConfig, this);
        wXTokenDao = new WXTokenDao(wXTokenDaoConfig, this);
        wXUserInfoDao = new WXUserInfoDao(wXUserInfoDaoConfig, this);

        // Registration links each entity class to its DAO, which is how the session finds the
        // right DAO when it is handed an entity object rather than a DAO.
        registerDao(UserInfo.class, userInfoDao);
        registerDao(VideoBean.class, videoBeanDao);
        registerDao(WXToken.class, wXTokenDao);
        registerDao(WXUserInfo.class, wXUserInfoDao);
    }
    
    /**
     * Empties the four identity-scope caches, so later loads build new entity objects from the
     * database rows instead of returning instances cached earlier in this session.
     */
    public void clear() {
        userInfoDaoConfig.clearIdentityScope();
        videoBeanDaoConfig.clearIdentityScope();
        wXTokenDaoConfig.clearIdentityScope();
        wXUserInfoDaoConfig.clearIdentityScope();
    }

    public UserInfoDao getUserInfoDao() {
        return userInfoDao;
    }

    public VideoBeanDao getVideoBeanDao() {
        return videoBeanDao;
    }

    public WXTokenDao getWXTokenDao() {
        return wXTokenDao;
    }

    public WXUserInfoDao getWXUserInfoDao() {
        return wXUserInfoDao;
    }

}
