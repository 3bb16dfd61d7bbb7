package com.alibaba.mobileim.contact;

/**
 * Stand-in for the IM SDK's contact service: the profile of a user.
 */
public class IYWContactService {

    public IYWContact getContactProfileInfo(String userId, String appKey) {
        return new IYWContact(userId, appKey);
    }
}
