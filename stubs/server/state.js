// Stand-in for the Family Table back end (REST API and Socket.IO chat), written from the app's calls; in-memory state; not the real server.
// This file: the in-memory state shared by REST and chat, and the JSON shapes both send.
'use strict';
const crypto = require('crypto');

const now = () => new Date().toISOString();

// Rows are plain objects; ids count up per kind (db.seq); files are kept by name and served as URLs built per request.
const db = {
  seq: {}, users: [], groups: [], events: [], media: [], notifications: [],
  tokens: {},    // token -> {user_id, blacklisted}
  members: [],   // membership and invitation rows: user_id inviter, member_id user (0 until sign-up), is_accepted 0/1/2 (2 rejected)
  reminders: {}, // "eventId:userId" -> 0/1
  messages: [],  // chat: 1:1 (contact_id) or group (group_id); readBy/deliveredTo hold user ids
  relations: ['Father', 'Mother', 'Son', 'Daughter', 'Brother', 'Sister', 'Husband', 'Wife', 'Grandfather',
    'Grandmother', 'Grandson', 'Granddaughter', 'Uncle', 'Aunt', 'Cousin', 'Nephew', 'Niece', 'Friend', 'Other']
    .map((name, i) => ({ id: i + 1, name })),
  categories: ['Birthday', 'Anniversary', 'Wedding', 'Graduation', 'Family Reunion', 'Holiday', 'Festival', 'Other']
    .map((category, i) => ({ id: i + 1, category })),
};
const bootTime = now();

function nextId(kind) {
  db.seq[kind] = (db.seq[kind] || 0) + 1;
  return db.seq[kind];
}

// Values arrive as JSON strings, numbers or multipart text; these read them leniently.
const str = v => (v === undefined || v === null ? '' : String(v).trim());
const toInt = v => (/^\d+$/.test(str(v)) ? Number(str(v)) : NaN);

function hashPassword(pw) {
  const salt = crypto.randomBytes(8).toString('hex');
  return salt + ':' + crypto.scryptSync(pw, salt, 32).toString('hex');
}
function passwordMatches(stored, pw) {
  if (!stored) return false;
  const [salt, hash] = stored.split(':');
  const got = crypto.scryptSync(String(pw), salt, 32);
  return crypto.timingSafeEqual(got, Buffer.from(hash, 'hex'));
}

const userById = id => db.users.find(u => u.id === id);              // deleted ones included (history)
const liveUser = id => db.users.find(u => u.id === id && !u.deleted_at);
const userByEmail = email => db.users.find(u => !u.deleted_at && u.email === str(email).toLowerCase());
const groupById = id => db.groups.find(g => g.id === id);
const membership = (uid, gid) => db.members.find(m => m.group_id === gid && m.member_id === uid && m.is_accepted === 1);
const isMember = (uid, gid) => !!groupById(gid) && !!membership(uid, gid);
const acceptedRows = gid => db.members.filter(m => m.group_id === gid && m.is_accepted === 1);
const groupsOf = uid => db.groups.filter(g => membership(uid, g.id));

function fileUrl(base, name) {
  return name ? `${base}/family-table-app/uploads/${encodeURIComponent(name)}` : '';
}

function userJson(u, base) {
  return {
    id: u.id, name: u.name, email: u.email, phone: u.phone, country_code: u.country_code,
    profile_pic: fileUrl(base, u.profile_pic), notification: u.notification,
    google_id: u.google_id, facebook_id: u.facebook_id, is_account_active: u.deleted_at ? 0 : 1,
    created_at: u.created_at, updated_at: u.updated_at, deleted_at: u.deleted_at || '',
  };
}

function groupJson(g, base) {
  return {
    id: g.id, user_id: g.user_id, group_name: g.group_name, group_description: g.group_description,
    group_photo: fileUrl(base, g.group_photo), created_at: g.created_at, updated_at: g.updated_at,
  };
}

function relationJson(id) {
  const r = db.relations.find(x => x.id === id) || { id: 0, name: '' };
  return { id: r.id, name: r.name, created_at: bootTime, updated_at: bootTime };
}

function memberJson(row, base) {
  const g = groupById(row.group_id);
  const u = row.member_id ? userById(row.member_id) : null;
  return {
    id: row.id, group_id: row.group_id, user_id: g ? g.user_id : row.user_id, member_id: row.member_id,
    name: row.is_host && u ? u.name : row.name, member_email: row.member_email,
    phone: row.is_host && u ? u.phone : row.phone, country_code: row.is_host && u ? u.country_code : row.country_code,
    profile_pic: u ? fileUrl(base, u.profile_pic) : '',
    relation: row.is_host ? { id: 0, name: 'Host', created_at: row.created_at, updated_at: row.created_at } : relationJson(row.relation_id),
    is_host: !!row.is_host, is_accepted: row.is_accepted, is_email_sent: row.is_email_sent,
    created_at: row.created_at, updated_at: row.updated_at, deleted_at: null,
  };
}

function requestJson(row, base) {
  const g = groupById(row.group_id) || {};
  const host = userById(row.user_id) || {};
  const invitee = row.member_id ? userById(row.member_id) : null;
  return {
    id: row.id, group_id: row.group_id, group_name: g.group_name || '', user_id: row.user_id,
    host_name: host.name || '', host_email: host.email || '', host_profile: fileUrl(base, host.profile_pic),
    member_id: row.member_id, member_name: row.name, member_email: row.member_email,
    member_profile: invitee ? fileUrl(base, invitee.profile_pic) : '', phone: row.phone, country_code: row.country_code,
    relation: row.relation_id, relation_name: relationJson(row.relation_id).name,
    is_accepted: row.is_accepted, is_email_sent: row.is_email_sent, created_at: row.created_at, updated_at: row.updated_at,
  };
}

function eventJson(ev, uid, base) {
  const cat = db.categories.find(c => c.id === ev.category_id);
  return {
    id: ev.id, group_id: ev.group_id, user_id: ev.user_id, event_name: ev.event_name,
    category_id: String(ev.category_id), category: cat ? cat.category : '', other_category_name: ev.other_category_name,
    event_date: ev.event_date, event_details: ev.event_details, event_pic: fileUrl(base, ev.event_pic),
    is_cancelled: ev.is_cancelled ? '1' : '0', is_reminder: db.reminders[ev.id + ':' + uid] ? 1 : 0,
    created_at: ev.created_at, updated_at: ev.updated_at,
  };
}

function mediaJson(m, base) {
  return {
    id: m.id, user_id: m.user_id, group_id: m.group_id, media_type: m.media_type,
    media_file: fileUrl(base, m.media_file), v_thumbnail: fileUrl(base, m.v_thumbnail),
    created_at: m.created_at, updated_at: m.updated_at,
  };
}

function notificationJson(n, base) {
  const from = userById(n.from_user_id), to = userById(n.to_user_id);
  return {
    id: n.id, from_user_id: n.from_user_id, to_user_id: n.to_user_id, title: n.title, body: n.body, type: n.type,
    is_read: n.is_read ? '1' : '0', current_user: from ? userJson(from, base) : null, to_user: to ? userJson(to, base) : null,
    created_at: n.created_at, updated_at: n.updated_at, deleted_at: null,
  };
}

function messageJson(m, base) {
  return {
    id: m.id, user_id: m.user_id, contact_id: m.contact_id, group_id: m.group_id, body: m.body,
    media_path: m.media_path ? fileUrl(base, m.media_path) : null, name: m.name, reciver_array: m.reciver_array,
    delivered_at: m.delivered_at, read_at: m.read_at, unread_count: 0, created_at: m.created_at, updated_at: m.updated_at,
  };
}

// A stored notification row, plus the push the real server would send (logged here; no push service).
function notify(fromId, toId, title, body, type) {
  const to = liveUser(toId);
  if (!to || toId === fromId) return;
  const t = now();
  db.notifications.push({ id: nextId('notification'), from_user_id: fromId, to_user_id: toId, title, body, type,
    is_read: 0, created_at: t, updated_at: t });
  push(to, type, body);
}
function push(to, type, body) {
  if (to.notification === 1 && to.devices.length) {
    console.log(`[push] to user ${to.id} (${to.devices.length} device(s)) type="${type}": ${body}`);
  }
}

module.exports = {
  db, now, nextId, str, toInt, hashPassword, passwordMatches, userById, liveUser, userByEmail, groupById,
  membership, isMember, acceptedRows, groupsOf, fileUrl, userJson, groupJson, relationJson, memberJson,
  requestJson, eventJson, mediaJson, notificationJson, messageJson, notify, push,
};
