/*
 * Checks the message screen, which loads messages for the token into items. It shows cloud
 * messages and heater fault reports, opens one in InfoContentActivity, deletes one through the
 * context menu and keeps the last fault id in preferences. A second test checks that
 * SystemInfoCache keeps messages per token until they are deleted.
 */
package com.talvefen.outes.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ContextMenu;
import android.widget.AdapterView;
import android.widget.ListView;

import com.app.data.db.SystemInfoCache;
import com.outes.heater.R;
import com.outes.standin.HeaterStandIn;
import com.talvefen.bean.SystemInfoBean;

import java.lang.reflect.Proxy;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;

public class InfoActivityTest extends HostTest {

	private InfoActivity open() {
		InfoActivity info = Robolectric.buildActivity(InfoActivity.class).setup().get();
		// Loading is done once the progress dialog closes.
		waitFor(() -> !info.progressDialog.isShowing());
		return info;
	}

	private static String message(InfoActivity info, int row) {
		return (String) info.items.get(row).get("message");
	}

	@Test
	public void showsOpensAndDeletesMessages() throws Exception {
		String phone = account("pw1");
		HeaterStandIn heater = boundHeater(phone);
		app().setToken(login(phone, "pw1"));
		app().setBoundDeviceId(heater.id);
		InfoActivity info = open();
		// A new account already has one item before any message is sent.
		assertEquals(1, info.items.size());
		assertEquals("消息", text(info, R.id.pageTitle));

		// Waits over a second so the new messages get creation times distinct from earlier ones;
		// deletion is keyed on creation time.
		Thread.sleep(1100);
		cloud.message(phone, "系统维护通知");
		heater.fault("E4");
		info = open();
		// Expected order: the first item, then the cloud message, then the fault, with lastFaultId
		// recorded as 1.
		assertEquals(3, info.items.size());
		assertEquals("系统维护通知", message(info, 1));
		assertEquals("故障代码E4", message(info, 2));
		assertEquals(1, info.sp.getInt("lastFaultId", 0));

		ListView list = (ListView) info.findViewById(R.id.system_info_list);
		// Lays out the list's children so getChildAt returns views to click.
		shadowOf(list).populateItems();
		list.performItemClick(list.getChildAt(1), 1, 1);
		Intent content = shadowOf(info).getNextStartedActivity();
		InfoContentActivity opened = Robolectric.buildActivity(InfoContentActivity.class, content).setup().get();
		assertEquals("系统维护通知", text(opened, R.id.info_content));
		assertEquals(info.items.get(1).get("create_time"), text(opened, R.id.info_time));
		click(opened, R.id.title_back);
		assertTrue(opened.isFinishing());

		String[] added = new String[1];
		// A dynamic proxy serves as the ContextMenu and records the first argument of each call,
		// so the last title added is checked.
		ContextMenu menu = (ContextMenu) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { ContextMenu.class }, (proxy, method, args) -> {
			added[0] = String.valueOf(args[0]);
			return null;
		});
		new InfoContextMenuListener(info).onCreateContextMenu(menu, list, null);
		assertEquals("删除", added[0]);
		// The overridden menu info points at row 1, the cloud message, as the one to delete.
		info.onContextItemSelected(new RoboMenuItem() {
			@Override
			public ContextMenu.ContextMenuInfo getMenuInfo() {
				return new AdapterView.AdapterContextMenuInfo(list.getChildAt(1), 1, 1);
			}
		});
		assertEquals("删除成功", toast());
		assertEquals(2, info.items.size());

		Thread.sleep(1100);
		cloud.message(phone, "新消息");
		info = open();
		// After the deletion the new message takes row 1 and the count stays 2, so the deleted
		// message does not come back.
		assertEquals(2, info.items.size());
		assertEquals("新消息", message(info, 1));
	}

	@Test
	public void storeKeepsMessagesPerTokenUntilDeleted() {
		SystemInfoBean first = new SystemInfoBean();
		first.setMessage("one");
		first.setCreateTime("2026-01-01 10:00:00");
		SystemInfoBean second = new SystemInfoBean();
		second.setMessage("two");
		second.setCreateTime("2026-01-02 10:00:00");
		SystemInfoCache store = new SystemInfoCache(app(), "abc123");
		// The later-created "two" comes back first.
		List<SystemInfoBean> all = store.saveSystemInfos(new SystemInfoBean[] { first, second });
		assertEquals("two", all.get(0).getMessage());
		assertEquals("one", all.get(1).getMessage());
		// Another token sees none of these, and an empty array adds nothing.
		assertEquals(0, new SystemInfoCache(app(), "other").saveSystemInfos(new SystemInfoBean[0]).size());
		assertTrue(store.deleteByCreateTime("2026-01-02 10:00:00"));
		// null only reads back; a new cache with the same token sees the deletion, so it outlives
		// the object.
		all = new SystemInfoCache(app(), "abc123").saveSystemInfos(null);
		assertEquals(1, all.size());
		assertEquals("2026-01-01 10:00:00", all.get(0).getCreateTime());
	}
}
