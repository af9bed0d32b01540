/*
 * Checks the blog's list, search and plain-text post page, profile editing across a rotation and a
 * refused save, and the drawer's section titles. It also checks the back arrow on detail screens.
 */
package com.lanvalia.app

import org.junit.Assert.assertTrue
import org.junit.Test

class ContentTest : AppTest() {
    @Test
    fun blogListsSearchesAndOpensAPostAsPlainText() {
        signUp()
        act("tap Open drawer", "tap Blog")
        assertTrue(device.screen(), shows("Budgeting basics for your first loan") && shows("Which documents do we need?"))
        act("type Search posts=documents", "tap Search")
        // The search term matches only one post, so the other post must drop out of the list.
        assertTrue(device.screen(), shows("Which documents do we need?") && !shows("Budgeting basics"))
        act("tap Which documents do we need?")
        // The post body arrives as HTML. The screen must show its author and text with no tags
        // left in.
        assertTrue(device.screen(), shows("By Compliance Desk") && shows("We verify every applicant.") && !shows("<p>"))
        act("back", "type Search posts=zzzz", "tap Search")
        assertTrue(device.screen(), shows("No posts found."))
    }

    @Test
    fun profileKeepsEditsThroughARotationSavesThemAndARefusedSaveShowsOnlyItsError() {
        signUp()
        act("tap Open drawer", "tap Profile")
        assertTrue(device.screen(), shows("ada@example.com") && shows("First name: Ada") && shows("Registration · "))
        // The rotate step falls between two edits, so the phone typed before it must survive the
        // configuration change and still be saved.
        act("type Phone=0820000000", "rotate", "type Employer=Acme", "tap Save changes")
        assertTrue(device.screen(), shows("Profile updated"))
        act("type First name=", "type Address=1 Main Road", "tap Save changes")
        // Blanking the first name makes the save fail. The address typed alongside stays in the
        // field, but no success message may appear.
        assertTrue(device.screen(), shows("First name may not be blank.") && shows("Address: 1 Main Road") && !shows("Profile updated"))
        act("tap Open drawer", "tap Dashboard", "tap Open drawer", "tap Profile")
        // Reopening Profile shows the saved phone and employer, while the refused blank first name
        // did not stick.
        assertTrue(device.screen(), shows("Phone: 0820000000") && shows("Employer: Acme") && shows("First name: Ada"))
    }

    @Test
    fun drawerReachesEverySectionWithItsTitleAndDetailsShowABackArrow() {
        signUp()
        listOf("Applications", "Loans", "Transactions", "Blog", "Profile", "Dashboard").forEach { section ->
            act("tap Open drawer", "tap $section")
            // The title check includes the newlines because the drawer button and the section
            // title each sit on their own line of the screen text.
            assertTrue(device.screen(), shows("[Open drawer]\n$section\n"))
        }
        act("tap Open drawer", "tap Applications", "tap New application")
        assertTrue(device.screen(), shows("[Back]\nNew application\n"))
        act("tap Back", "tap Open drawer", "tap Blog", "tap Budgeting basics for your first loan")
        assertTrue(device.screen(), shows("[Back]\nBlog post\n"))
        act("tap Back")
        assertTrue(device.screen(), shows("[Open drawer]\nBlog\n"))
    }
}
