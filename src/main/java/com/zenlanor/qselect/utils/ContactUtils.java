/*
 * Builds pinyin-style keys for contacts, sorts contacts by initial letter and filters them by a
 * typed query. sort runs initSort on each contact, which derives a sort key via CharacterParser,
 * an A–Z initial or "#", and a token of initials and spellings. search only reads those stored
 * values, so contacts should pass through sort first.
 */
package com.zenlanor.qselect.utils;

import android.text.TextUtils;

import com.zenlanor.qselect.model.SortToken;
import com.zenlanor.qselect.model.Sortable;
import com.zenlanor.qselect.model.User;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

public class ContactUtils {
    private static ContactUtils sInstance;
    public static final String STAR = "#";

    /**
     * Matches runs of CJK ideographs from U+4E00 to U+9FA5, so parseSortKey can split them away.
     */
    String chReg = "[\\u4E00-\\u9FA5]+";

    private CharacterParser characterParser = CharacterParser.getInstance();
    private PinyinComparator pinyinComparator = new PinyinComparator();

    public static ContactUtils getInstance() {
        if (sInstance == null) {
            sInstance = new ContactUtils();
        }

        return sInstance;
    }

    private ContactUtils() {
    }

    /**
     * Sorts the list in place and returns it; null or empty input yields a new empty list. The
     * sort is stable and compares only first letters, so contacts sharing a letter keep their
     * input order.
     */
    public List<User> sort(List<User> contacts) {
        if (contacts == null || contacts.size() == 0) {
            contacts = new ArrayList<User>();
        } else {
            List<User> hot = new ArrayList<User>();
            for (User contact : contacts) {
                initSort(contact);
            }
            Collections.sort(contacts, pinyinComparator);

            if (hot.size() > 0) {
                contacts.addAll(0, hot);
            }
        }

        return contacts;
    }

    private void initSort(Sortable contact) {
        // The flag makes keys be derived once per object, so a later name change is not reflected.
        if (!contact.isInit()) {
            contact.setIsInit(true);

            String name = contact.getName();
            String sortKey = getSortKey(name);
            String sortLetters = getSortLetterBySortKey(sortKey);

            if (sortLetters == null) {
                sortLetters = getSortLetter(name);
            }
            contact.setSortKey(sortKey);
            contact.setSortLetters(sortLetters);
            contact.setSortToken(parseSortKey(sortKey));
        }
    }

    /**
     * For each character whose convert result is non-null, appends the uppercased result, the
     * character and spaces, then drops the trailing space. Example: if convert gives "zhang" and
     * "san" for "张三", the key is "ZHANG 张 SAN 三". If every result is null, the name is returned
     * unchanged.
     */
    private String getSortKey(String sortKeyString) {
        int size = sortKeyString.length();
        StringBuilder sb = new StringBuilder();
        for (int index = 0; index < size; index++) {
            String key = sortKeyString.substring(index, index + 1);
            key = characterParser.convert(key);
            if (key != null) {
                sb.append(key.toUpperCase()).append(" ").append(sortKeyString.substring(index, index + 1)).append(" ");
            }
        }
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
            sortKeyString = sb.toString();
        }
        return sortKeyString;
    }

    public String getSortLetterBySortKey(String sortKey) {
        if (sortKey == null || "".equals(sortKey.trim())) {
            return STAR;
        }
        // For the key above this yields "Z"; a key starting with a digit or ideograph yields "#".
        String sortLetter = sortKey.trim().substring(0, 1).toUpperCase(Locale.CHINESE);
        if (sortLetter.matches("[A-Z]")) {
            return sortLetter.toUpperCase(Locale.CHINESE);
        }
        return STAR;
    }

    public SortToken parseSortKey(String sortKey) {
        SortToken token = new SortToken();
        if (sortKey != null && sortKey.length() > 0) {

            // "ZHANG 张 SAN 三" becomes "ZHANG张SAN三" and splits into "ZHANG" and "SAN", appending
            // "ZS" to simpleSpell and "ZHANGSAN" to wholeSpell. The empty leading piece of a key
            // starting with an ideograph is skipped.
            String[] enStrs = sortKey.replace(" ", "").split(chReg);
            for (String enStr : enStrs) {
                if (enStr.length() > 0) {
                    token.simpleSpell += (enStr.charAt(0));
                    token.wholeSpell += enStr;
                }
            }
        }
        return token;
    }

    public String getSortLetter(String str) {
        String sortStr = STAR;
        if (str == null || TextUtils.isEmpty(str)) {
            return sortStr;
        }

        String selling = characterParser.getSelling(str);
        sortStr = selling.substring(0, 1).toUpperCase(Locale.CHINESE);

        if (sortStr.matches("[A-Z]")) {
            return sortStr.toUpperCase(Locale.CHINESE);
        }
        return STAR;
    }

    /**
     * Orders by sort letter only; "#" (0x23) is below "A" (0x41) in compareTo too, so "#" entries
     * come first on either side.
     */
    class PinyinComparator implements Comparator<Sortable> {
        @Override
        public int compare(Sortable o1, Sortable o2) {
            if (o1.getSortLetters().equals(STAR) && !o2.getSortLetters().equals(STAR)) {
                return -1;
            } else {
                return o1.getSortLetters().compareTo(o2.getSortLetters());
            }
        }
    }

    public List<User> search(String str, List<User> contactLis) {
        List<User> filterList = new ArrayList<User>();
        // A query starting with a digit, '+' or '/' has hyphens and whitespace stripped ("12-34 5"
        // becomes "12345") and is matched case-sensitively against the nickname only. Any other
        // query is lowercased and matched against the nickname, the space-free sort key and both
        // spellings, so "zs" finds simpleSpell "ZS". A null nickname never matches, and the
        // contains check prevents duplicates.
        if (str.matches("^([0-9]|[/+]).*")) {
            String regExMatch = "\\-|\\s";
            Pattern p = Pattern.compile(regExMatch);
            str = p.matcher(str).replaceAll("");
            for (User contact : contactLis) {
                if (contact.nickname != null && contact.nickname.contains(str) && !filterList.contains(contact)) {
                    filterList.add(contact);
                }
            }
        }
        else {
            for (User contact : contactLis) {
                if (contact.nickname != null && (contact.nickname.toLowerCase(Locale.CHINESE).contains(str.toLowerCase(Locale.CHINESE))
                        || contact.getSortKey().toLowerCase(Locale.CHINESE).replace(" ", "").contains(str.toLowerCase(Locale.CHINESE))
                        || contact.getSortToken().simpleSpell.toLowerCase(Locale.CHINESE).contains(str.toLowerCase(Locale.CHINESE))
                        || contact.getSortToken().wholeSpell.toLowerCase(Locale.CHINESE).contains(str.toLowerCase(Locale.CHINESE)))
                        && !filterList.contains(contact)) {
                    filterList.add(contact);
                }
            }
        }
        return filterList;
    }

}
