/*
 * Reads the device contacts through the contacts provider and builds one entry per contact that
 * has a phone number. For each contact it runs a second query for that contact's phone rows. It
 * keeps the first number not already in the result list, checked with `isExist`.
 */
package com.talmelin.ledgerbook.ui.contact;

import android.app.Activity;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.talmelin.ledgerbook.beans.ContactBeans;

import java.util.ArrayList;

public class ContactRecord {
    Activity activity;

    public ContactRecord(Activity activity) {
        this.activity = activity;
    }

    public ArrayList<ContactBeans> getContacts() {
        ArrayList<ContactBeans> listItems = new ArrayList<ContactBeans>();
        ContentResolver cr = activity.getContentResolver();
        // A null projection, selection and sort order fetch every column of every contact.
        Cursor cur = cr.query(ContactsContract.Contacts.CONTENT_URI,
                null, null, null, null);

        boolean isExists = false;

        // The outer cursor is read only when it has rows, but it is closed on both paths at the
        // end.
        if (cur.getCount() > 0) {
            while (cur.moveToNext()) {
                String id = cur.getString(cur.getColumnIndex("_id"));

                // Contacts without a phone number are skipped before any phone query is run.
                if (cur.getInt(cur.getColumnIndex("has_phone_number")) > 0) {
                    Uri phoneUri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
                    Cursor pCur = cr.query(phoneUri,
                            null,
                            ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                            new String[]{id}, null);

                    // Reset for each contact, so the loop below can add at most one entry per
                    // contact.
                    isExists = false;
                    try {
                        // Keep only the first number of this contact that is not already listed
                        while (pCur.moveToNext() && !isExists) {
                            ContactBeans listItem = new ContactBeans();
                            // The name comes from the outer contacts cursor, so every phone row of
                            // a contact gets the same name.
                            listItem.setName(cur.getString(cur.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME)));
                            String phoneNumber = pCur.getString(pCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                            listItem.setMobileNumber(phoneNumber);
                            // A number already listed makes the loop try the contact's next
                            // number. For example, if A has 555 and B has 555 and 777, then B is
                            // listed with 777.
                            if (!isExist(listItems, phoneNumber)) {
                                listItems.add(listItem);
                                isExists = true;
                            }
                        }
                    } catch (Exception ex) {

                    }
                    // Any exception in the loop is swallowed, so this close still runs and the
                    // contact is left out or only partly handled.
                    pCur.close();
                }
            }
        }
        cur.close();
        return listItems;
    }


    public boolean isExist(ArrayList<ContactBeans> listItems, String phoneNumber) {
        for (int i = 0; i < listItems.size(); i++) {
            // An exact, case-insensitive string comparison, so "555 1234" and "5551234" count as
            // different numbers; each check scans the whole list.
            if (listItems.get(i).getMobileNumber().equalsIgnoreCase(phoneNumber)) {
                return true;
            }
        }
        return false;
    }

}
