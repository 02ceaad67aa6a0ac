// Stand-in for the Family Table back end (REST API and Socket.IO chat), written from the app's calls; in-memory state; not the real server.
// This file: the REST API under /family-table-app/api/..., and the uploaded files under /family-table-app/uploads/.
'use strict';
const crypto = require('crypto');
const fs = require('fs');
const path = require('path');
const express = require('express');
const multer = require('multer');
const S = require('./state');
const { db, now, nextId, str, toInt } = S;

class HttpError extends Error {
  constructor(status, message) { super(message); this.status = status; }
}
const fail = (message, status = 422) => { throw new HttpError(status, message); };

const EMAIL = /^[^\s@]+@[^\s@]+\.[^\s@]+$/;
const DATE = /^(\d{2})-(\d{2})-(\d{4})$/;

const raw = v => (v == null ? '' : String(v)); // passwords: not trimmed
function checkName(v, what = 'name', max = 100) {
  const name = str(v);
  if (!name) fail(`The ${what} field is required.`);
  if (name.length > max) fail(`The ${what} may not be greater than ${max} characters.`);
  return name;
}
function checkEmail(email) {
  if (!email) fail('The email field is required.');
  if (!EMAIL.test(email)) fail('The email must be a valid email address.');
  return email;
}
function checkPassword(pw, field = 'password') {
  if (!pw) fail(`The ${field} field is required.`);
  if (pw.length < 8 || pw.length > 40) fail(`The ${field} must be between 8 and 40 characters.`);
  return pw;
}
function checkPhone(v) {
  const phone = str(v);
  if (phone && !/^\d{10,15}$/.test(phone)) fail('The phone must be 10 to 15 digits.');
  return phone;
}
function checkCountryCode(v) {
  let cc = str(v);
  if (/^\d{1,4}$/.test(cc)) cc = '+' + cc;
  if (cc && !/^\+\d{1,4}$/.test(cc)) fail('The country code must look like +91.');
  return cc;
}
function dateKey(d) { // "dd-MM-yyyy" -> "yyyyMMdd" for sorting
  const m = DATE.exec(d);
  return m ? m[3] + m[2] + m[1] : d;
}
function checkDate(v) {
  const d = str(v), m = DATE.exec(d);
  if (!m) fail('The event date must be in the format dd-MM-yyyy.');
  const dt = new Date(Date.UTC(+m[3], +m[2] - 1, +m[1]));
  if (dt.getUTCDate() !== +m[1] || dt.getUTCMonth() !== +m[2] - 1) fail('The event date is not a valid date.');
  return d;
}

module.exports = function createApi({ uploadDir, chat }) {
  const app = express();
  app.disable('x-powered-by');
  app.set('etag', false);
  const r = express.Router();
  app.use('/family-table-app', r);
  r.use('/uploads', express.static(uploadDir, { index: false }));
  r.use('/api', express.json({ limit: '1mb' }), express.urlencoded({ extended: false }));

  const storage = multer.diskStorage({
    destination: uploadDir,
    filename(req, file, cb) {
      let ext = path.extname(file.originalname || '').toLowerCase();
      if (!/^\.[a-z0-9]{1,5}$/.test(ext)) { // no usable extension: guess; add-media fixes it from media_type
        ext = /^video\//.test(file.mimetype) ? '.mp4' : /^image\//.test(file.mimetype) || file.fieldname !== 'media_file' ? '.jpg' : '';
      }
      cb(null, crypto.randomBytes(12).toString('hex') + ext);
    },
  });
  const upload = multer({ storage, limits: { fileSize: 300 * 1024 * 1024 } });
  const files = (...names) => upload.fields(names.map(name => ({ name, maxCount: 1 })));
  const fileOf = (req, name) => (req.files && req.files[name] ? req.files[name][0].filename : '');
  const removeFile = name => { if (name) fs.unlink(path.join(uploadDir, name), () => {}); };
  const base = req => `${req.protocol}://${req.get('host')}`;
  const ok = (res, body) => res.json(Object.assign({ status_code: 200 }, body));

  function auth(req, res, next) {
    const h = str(req.get('authorization'));
    const m = /^Bearer\s*(.*)$/i.exec(h);
    const token = m ? m[1].trim() : h;
    if (!token) return next(new HttpError(400, 'Authorization Token not found.'));
    const t = db.tokens[token];
    if (!t) return next(new HttpError(400, 'Token is Invalid.'));
    if (t.blacklisted) return next(new HttpError(400, 'The token has been blacklisted'));
    const u = S.liveUser(t.user_id);
    if (!u) return next(new HttpError(400, 'User not found'));
    req.user = u;
    req.token = token;
    next();
  }
  function issueToken(u) {
    const token = crypto.randomBytes(32).toString('hex');
    db.tokens[token] = { user_id: u.id, blacklisted: false, created_at: now() };
    return token;
  }
  function addDevice(u, token, type) {
    token = str(token);
    if (token && !u.devices.some(d => d.token === token)) u.devices.push({ token, type: str(type) || 'android' });
  }
  function createUser(f) {
    const t = now();
    const u = Object.assign({ id: nextId('user'), phone: '', country_code: '', profile_pic: '', notification: 1,
      google_id: '', facebook_id: '', devices: [], created_at: t, updated_at: t, deleted_at: null }, f);
    db.users.push(u);
    // invitations sent to this address before it had an account
    db.members.filter(m => !m.member_id && m.member_email === u.email).forEach(m => { m.member_id = u.id; });
    return u;
  }
  const authBody = (req, u, token, message) => ({ message, token, data: S.userJson(u, base(req)) });
  function memberGroup(req, gidRaw) {
    const g = S.groupById(toInt(gidRaw));
    if (!g) fail('Group not found.');
    if (!S.isMember(req.user.id, g.id)) fail('You are not a member of this group.');
    return g;
  }
  function removeGroup(g, actor) {
    const others = S.acceptedRows(g.id).map(m => m.member_id).filter(id => id !== actor.id);
    db.groups = db.groups.filter(x => x !== g);
    db.members = db.members.filter(m => m.group_id !== g.id);
    db.events.filter(e => e.group_id === g.id).forEach(e => { removeFile(e.event_pic); forgetReminders(e.id); });
    db.events = db.events.filter(e => e.group_id !== g.id);
    db.media.filter(m => m.group_id === g.id).forEach(m => { removeFile(m.media_file); removeFile(m.v_thumbnail); });
    db.media = db.media.filter(m => m.group_id !== g.id);
    db.messages = db.messages.filter(m => m.group_id !== g.id);
    removeFile(g.group_photo);
    others.forEach(id => S.notify(actor.id, id, 'Group deleted', `${actor.name} deleted the group ${g.group_name}.`, 'send'));
    chat.groupDeleted(g.id);
  }
  function forgetReminders(eid) {
    Object.keys(db.reminders).filter(k => k.startsWith(eid + ':')).forEach(k => delete db.reminders[k]);
  }

  // ---- accounts ----
  r.post('/api/signup', (req, res) => {
    const b = req.body;
    const name = checkName(b.name), email = str(b.email).toLowerCase(), password = raw(b.password);
    checkEmail(email);
    if (S.userByEmail(email)) fail('The email has already been taken.');
    checkPassword(password);
    const u = createUser({ name, email, password: S.hashPassword(password), phone: checkPhone(b.phone),
      country_code: checkCountryCode(b.country_code) });
    addDevice(u, b.device_token, b.device_type);
    ok(res, authBody(req, u, issueToken(u), 'Registered successfully.'));
  });

  r.post('/api/login', (req, res) => {
    const b = req.body;
    const email = str(b.email).toLowerCase(), password = raw(b.password);
    checkEmail(email);
    if (!password) fail('The password field is required.');
    const u = S.userByEmail(email);
    if (!u || !S.passwordMatches(u.password, password)) fail('Invalid email or password.');
    addDevice(u, b.device_token, b.device_type);
    ok(res, authBody(req, u, issueToken(u), 'Logged in successfully.'));
  });

  r.post('/api/social-login', (req, res) => {
    const b = req.body;
    const email = checkEmail(str(b.email).toLowerCase()), type = str(b.social_type).toLowerCase();
    if (type !== 'google' && type !== 'facebook') fail('The social type must be google or facebook.');
    if (!str(b.social_token)) fail('The social token field is required.');
    let u = S.userByEmail(email);
    if (!u) u = createUser({ name: email.split('@')[0], email, password: null });
    const key = type + '_id';
    if (!u[key]) u[key] = crypto.createHash('sha256').update(type + ':' + email).digest('hex').slice(0, 21);
    u.updated_at = now();
    addDevice(u, b.device_token, b.device_type);
    ok(res, authBody(req, u, issueToken(u), 'Logged in successfully.'));
  });

  r.post('/api/forgot-password', (req, res) => {
    const email = checkEmail(str(req.body.email).toLowerCase());
    const u = S.userByEmail(email);
    if (!u) fail("We can't find a user with that email address.");
    const temp = 'Ft' + crypto.randomBytes(4).toString('hex') + '@1';
    u.password = S.hashPassword(temp);
    u.updated_at = now();
    console.log(`[mail] to ${email}: your temporary password is ${temp}`);
    ok(res, { message: 'A temporary password has been sent to your email address.' });
  });

  r.post('/api/change-password', auth, (req, res) => {
    const b = req.body, u = req.user;
    const oldPw = raw(b.old_password), newPw = raw(b.new_password);
    if (!u.password) fail('This account signs in with Google or Facebook and has no password.');
    if (!oldPw) fail('The old password field is required.');
    if (!S.passwordMatches(u.password, oldPw)) fail('The old password is incorrect.');
    checkPassword(newPw, 'new password');
    if (newPw !== raw(b.confirm_password)) fail('The new password and confirm password must match.');
    if (newPw === oldPw) fail('The new password must be different from the old password.');
    u.password = S.hashPassword(newPw);
    u.updated_at = now();
    ok(res, { message: 'Password changed successfully.' });
  });

  r.post('/api/logout', auth, (req, res) => {
    db.tokens[req.token].blacklisted = true;
    const dt = str(req.query.device_token);
    req.user.devices = req.user.devices.filter(d => d.token !== dt);
    ok(res, { message: 'Logged out successfully.' });
  });

  r.delete('/api/account-delete/:id', auth, (req, res) => {
    const u = req.user;
    if (toInt(req.params.id) !== u.id) fail('You can only delete your own account.');
    db.groups.filter(g => g.user_id === u.id).forEach(g => removeGroup(g, u));
    const mine = db.members.filter(m => m.member_id === u.id);
    mine.forEach(m => chat.leftGroup(u.id, m.group_id));
    db.members = db.members.filter(m => m.member_id !== u.id);
    u.deleted_at = now();
    u.devices = [];
    ok(res, { message: 'Account deleted successfully.' });
  });

  r.get('/api/profile/:id', auth, (req, res) => {
    const id = toInt(req.params.id);
    const u = S.liveUser(id);
    const shared = u && S.groupsOf(req.user.id).some(g => S.isMember(id, g.id));
    if (!u || (id !== req.user.id && !shared)) fail('No such user among your family members.');
    ok(res, authBody(req, u, req.token, 'Profile fetched successfully.'));
  });

  r.post('/api/update-profile', auth, files('profile_pic'), (req, res) => {
    const b = req.body, u = req.user;
    const name = checkName(b.name);
    if (b.phone !== undefined) u.phone = checkPhone(b.phone);
    if (b.country_code !== undefined) u.country_code = checkCountryCode(b.country_code);
    u.name = name;
    const pic = fileOf(req, 'profile_pic');
    if (pic) { removeFile(u.profile_pic); u.profile_pic = pic; }
    u.updated_at = now();
    ok(res, authBody(req, u, req.token, 'Profile updated successfully.'));
  });

  r.post('/api/settings-notification', auth, (req, res) => {
    const v = str(req.body.notification);
    if (v !== '1' && v !== '0') fail('The notification field must be 1 or 0.');
    req.user.notification = Number(v);
    req.user.updated_at = now();
    ok(res, { message: v === '1' ? 'Notifications turned on.' : 'Notifications turned off.' });
  });

  // ---- groups and members ----
  function membersBody(req, g) {
    const rows = S.acceptedRows(g.id).sort((a, b) => (b.is_host - a.is_host) || (a.id - b.id));
    return { data: { id: g.id, group_name: g.group_name, name: req.user.name,
      members: rows.map(m => S.memberJson(m, base(req))) } };
  }

  r.get('/api/get-all-group', auth, (req, res) => {
    const isRead = db.notifications.some(n => n.to_user_id === req.user.id && !n.is_read) ? 0 : 1;
    ok(res, { data: S.groupsOf(req.user.id).map(g => Object.assign(S.groupJson(g, base(req)), {
      members_count: S.acceptedRows(g.id).filter(m => !m.is_host).length, is_read: isRead })) });
  });

  r.post('/api/add-group', auth, files('group_photo'), (req, res) => {
    const b = req.body, u = req.user;
    const name = checkName(b.group_name, 'group name'), desc = str(b.group_description), photo = fileOf(req, 'group_photo');
    const t = now();
    const g = { id: nextId('group'), user_id: u.id, group_name: name, group_description: desc, group_photo: photo,
      created_at: t, updated_at: t };
    db.groups.push(g);
    db.members.push({ id: nextId('member'), group_id: g.id, user_id: u.id, member_id: u.id, name: u.name,
      member_email: u.email, phone: u.phone, country_code: u.country_code, relation_id: 0, is_accepted: 1,
      is_email_sent: 0, is_host: 1, created_at: t, updated_at: t });
    chat.joinedGroup(u.id, g.id);
    ok(res, { message: 'Group created successfully.', data: S.groupJson(g, base(req)) });
  });

  r.delete('/api/delete-group/:id', auth, (req, res) => {
    const g = S.groupById(toInt(req.params.id));
    if (!g) fail('Group not found.');
    if (g.user_id !== req.user.id) fail('Only the group host can delete the group.');
    removeGroup(g, req.user);
    ok(res, { message: 'Group deleted successfully.' });
  });

  r.delete('/api/leave-group/:id', auth, (req, res) => {
    const g = memberGroup(req, req.params.id), u = req.user;
    if (g.user_id === u.id) fail('The group host cannot leave the group; delete it instead.');
    db.members = db.members.filter(m => !(m.group_id === g.id && m.member_id === u.id));
    chat.leftGroup(u.id, g.id);
    S.notify(u.id, g.user_id, 'Member left', `${u.name} left the group ${g.group_name}.`, 'send');
    ok(res, { message: 'You have left the group.' });
  });

  r.get('/api/get-groupmembers-list/:id', auth, (req, res) => {
    ok(res, membersBody(req, memberGroup(req, req.params.id)));
  });

  r.get('/api/get-family-relations', auth, (req, res) => {
    ok(res, { data: db.relations.map(x => S.relationJson(x.id)) });
  });

  r.post('/api/add-family-member', auth, (req, res) => {
    const b = req.body, u = req.user;
    const name = checkName(b.name), email = str(b.email).toLowerCase(), relationId = toInt(b.relation);
    const phone = checkPhone(b.phone), cc = checkCountryCode(b.country_code);
    if (!db.relations.some(x => x.id === relationId)) fail('Please select a valid relation.');
    const t = now();
    if (str(b.id)) { // update an existing member row
      const row = db.members.find(m => m.id === toInt(b.id));
      if (!row || row.is_accepted === 2 || !S.groupById(row.group_id)) fail('Member not found.');
      if (row.is_host) fail('The group host cannot be edited here.');
      if (str(b.group_id) && toInt(b.group_id) !== row.group_id) fail('This member does not belong to that group.');
      if (S.groupById(row.group_id).user_id !== u.id) fail('Only the group host can edit members.');
      Object.assign(row, { name, phone, country_code: cc, relation_id: relationId, updated_at: t });
      return ok(res, { message: 'Member updated successfully.', data: S.memberJson(row, base(req)) });
    }
    const g = memberGroup(req, b.group_id);
    checkEmail(email);
    if (email === u.email) fail('You cannot invite yourself.');
    const invitee = S.userByEmail(email);
    const existing = db.members.find(m => m.group_id === g.id && m.is_accepted !== 2 &&
      (m.member_email === email || (invitee && m.member_id === invitee.id)));
    if (existing) fail(existing.is_accepted === 1 ? 'This person is already a member of this group.'
      : 'An invitation has already been sent to this email address.');
    const row = { id: nextId('member'), group_id: g.id, user_id: u.id, member_id: invitee ? invitee.id : 0, name,
      member_email: email, phone, country_code: cc, relation_id: relationId, is_accepted: 0,
      is_email_sent: invitee ? 0 : 1, is_host: 0, created_at: t, updated_at: t };
    db.members.push(row);
    if (invitee) S.notify(u.id, invitee.id, 'Family request', `${u.name} invited you to join the group ${g.group_name}.`, 'add family request');
    else console.log(`[mail] to ${email}: ${u.name} invited you to join the group ${g.group_name}.`);
    ok(res, { message: 'Member request sent successfully.', data: S.requestJson(row, base(req)) });
  });

  r.delete('/api/delete-member/:id', auth, (req, res) => {
    const row = db.members.find(m => m.id === toInt(req.params.id));
    const g = row && S.groupById(row.group_id);
    if (!row || !g || row.is_accepted === 2) fail('Member not found.');
    if (g.user_id !== req.user.id) fail('Only the group host can remove members.');
    if (row.is_host) fail('The group host cannot be removed.');
    db.members = db.members.filter(m => m !== row);
    if (row.member_id && row.is_accepted === 1) {
      chat.leftGroup(row.member_id, g.id);
      S.notify(req.user.id, row.member_id, 'Removed from group', `${req.user.name} removed you from the group ${g.group_name}.`, 'send');
    }
    ok(res, { data: 'Member removed successfully.' });
  });

  const pendingFor = u => db.members.filter(m => m.is_accepted === 0 && S.groupById(m.group_id) &&
    (m.member_id === u.id || (!m.member_id && m.member_email === u.email)));

  r.get('/api/get-request-list', auth, (req, res) => {
    ok(res, { data: pendingFor(req.user).sort((a, b) => b.id - a.id).map(m => S.requestJson(m, base(req))) });
  });

  r.post('/api/accept-reject-request', auth, (req, res) => {
    const b = req.body, u = req.user;
    const row = pendingFor(u).find(m => m.id === toInt(b.request_id));
    if (!row) fail('Request not found or already answered.');
    if (str(b.group_id) && toInt(b.group_id) !== row.group_id) fail('This request does not belong to that group.');
    const answer = str(b.is_accept);
    if (answer !== '1' && answer !== '2') fail('The is_accept field must be 1 (accept) or 2 (reject).');
    const g = S.groupById(row.group_id);
    if (answer === '1' && S.isMember(u.id, g.id)) fail('You are already a member of this group.');
    Object.assign(row, { member_id: u.id, is_accepted: Number(answer), updated_at: now() });
    const verb = answer === '1' ? 'accepted' : 'rejected';
    if (answer === '1') chat.joinedGroup(u.id, g.id);
    S.notify(u.id, row.user_id, `Request ${verb}`, `${u.name} ${verb} your invitation to the group ${g.group_name}.`, 'send');
    ok(res, { message: `Request ${verb} successfully.` });
  });

  // ---- events ----
  r.get('/api/get-event-categories', auth, (req, res) => {
    ok(res, { data: db.categories.map(c => ({ id: c.id, category: c.category })) });
  });

  function eventList(req, res, mineOnly) {
    const g = memberGroup(req, req.params.id);
    const list = db.events.filter(e => e.group_id === g.id && (!mineOnly || e.user_id === req.user.id))
      .sort((a, b) => dateKey(a.event_date).localeCompare(dateKey(b.event_date)) || a.id - b.id);
    ok(res, { data: list.map(e => S.eventJson(e, req.user.id, base(req))) });
  }
  r.get('/api/family-event-list/:id', auth, (req, res) => eventList(req, res, false));
  r.get('/api/my-event-list/:id', auth, (req, res) => eventList(req, res, true));

  function ownEvent(req, idRaw) {
    const ev = db.events.find(e => e.id === toInt(idRaw));
    if (!ev || !S.groupById(ev.group_id)) fail('Event not found.');
    if (ev.user_id !== req.user.id) fail('Only the creator of the event can change it.');
    return ev;
  }
  function tellGroup(u, gid, title, body, type) {
    S.acceptedRows(gid).forEach(m => S.notify(u.id, m.member_id, title, body, type));
  }

  r.post('/api/add-family-event', auth, files('event_pic'), (req, res) => {
    const b = req.body, u = req.user, pic = fileOf(req, 'event_pic');
    const editId = str(b.edit_id);
    const ev = editId ? ownEvent(req, editId) : null;
    if (ev && ev.is_cancelled) fail('A cancelled event cannot be edited.');
    if (ev && str(b.group_id) && toInt(b.group_id) !== ev.group_id) fail('This event does not belong to that group.');
    const g = ev ? memberGroup(req, ev.group_id) : (str(b.group_id) ? memberGroup(req, b.group_id) : fail('Please select a group.'));
    const name = checkName(b.event_name, 'event name', 150);
    const cat = db.categories.find(c => c.id === toInt(b.category_id));
    if (!cat) fail('Please select a valid event category.');
    let other = null;
    if (cat.category.toLowerCase() === 'other') {
      other = str(b.other_category_name);
      if (!other) fail('Please enter the category name.');
    }
    const date = checkDate(b.event_date);
    if (!ev && !pic) fail('The event picture is required.');
    const t = now();
    const fields = { event_name: name, category_id: cat.id, other_category_name: other, event_date: date,
      event_details: str(b.event_details), updated_at: t };
    let e = ev;
    if (e) {
      Object.assign(e, fields);
      if (pic) { removeFile(e.event_pic); e.event_pic = pic; }
      tellGroup(u, g.id, 'Event updated', `${u.name} updated the event ${name} in ${g.group_name}.`, 'event updated');
    } else {
      e = Object.assign({ id: nextId('event'), group_id: g.id, user_id: u.id, event_pic: pic, is_cancelled: 0, created_at: t }, fields);
      db.events.push(e);
      tellGroup(u, g.id, 'Event added', `${u.name} added the event ${name} on ${date} in ${g.group_name}.`, 'event added');
    }
    ok(res, { message: ev ? 'Event updated successfully.' : 'Event added successfully.', data: S.eventJson(e, u.id, base(req)) });
  });

  r.post('/api/cancel-event', auth, (req, res) => {
    const ev = ownEvent(req, req.body.event_id), u = req.user;
    if (ev.is_cancelled) fail('This event is already cancelled.');
    Object.assign(ev, { is_cancelled: 1, updated_at: now() });
    const g = S.groupById(ev.group_id);
    tellGroup(u, g.id, 'Event cancelled', `${u.name} cancelled the event ${ev.event_name} in ${g.group_name}.`, 'cancelled family event');
    ok(res, { message: 'Event cancelled successfully.' });
  });

  r.post('/api/on-off-reminder', auth, (req, res) => {
    const b = req.body, ev = db.events.find(e => e.id === toInt(b.event_id));
    if (!ev || !S.groupById(ev.group_id)) fail('Event not found.');
    memberGroup(req, ev.group_id);
    if (ev.is_cancelled) fail('This event is cancelled.');
    const v = str(b.is_reminder);
    if (v !== '1' && v !== '0') fail('The is_reminder field must be 1 or 0.');
    db.reminders[ev.id + ':' + req.user.id] = Number(v);
    ok(res, { message: v === '1' ? 'Reminder turned on.' : 'Reminder turned off.' });
  });

  r.delete('/api/delete-event/:id', auth, (req, res) => {
    const ev = ownEvent(req, req.params.id);
    db.events = db.events.filter(e => e !== ev);
    forgetReminders(ev.id);
    removeFile(ev.event_pic);
    ok(res, { data: 'Event deleted successfully.' });
  });

  // ---- media ----
  r.post('/api/add-media', auth, files('media_file', 'v_thumbnail'), (req, res) => {
    const b = req.body, u = req.user;
    let file = fileOf(req, 'media_file'), thumb = fileOf(req, 'v_thumbnail');
    const type = toInt(b.media_type);
    if (type !== 1 && type !== 2) fail('The media type must be 1 (photo) or 2 (video).');
    if (!str(b.group_id)) fail('Please select a group.');
    const g = memberGroup(req, b.group_id);
    if (!file) fail('The media file is required.');
    if (!path.extname(file)) { // keep an extension so a video URL contains ".mp4"
      const named = file + (type === 2 ? '.mp4' : '.jpg');
      fs.renameSync(path.join(uploadDir, file), path.join(uploadDir, named));
      file = named;
    }
    if (type === 1 && thumb) { removeFile(thumb); thumb = ''; }
    const t = now();
    const m = { id: nextId('media'), group_id: g.id, user_id: u.id, media_type: type, media_file: file, v_thumbnail: thumb,
      created_at: t, updated_at: t };
    db.media.push(m);
    const what = type === 1 ? 'photo' : 'video';
    tellGroup(u, g.id, 'New ' + what, `${u.name} added a new ${what} to ${g.group_name}.`, 'add media');
    ok(res, { message: type === 1 ? 'Photo added successfully.' : 'Video added successfully.', data: S.mediaJson(m, base(req)) });
  });

  r.get('/api/get-media-list/:id', auth, (req, res) => {
    const g = memberGroup(req, req.params.id);
    ok(res, { data: db.media.filter(m => m.group_id === g.id).sort((a, b) => b.id - a.id).map(m => S.mediaJson(m, base(req))) });
  });

  r.post('/api/delete-media', auth, (req, res) => {
    const b = req.body, m = db.media.find(x => x.id === toInt(b.media_id));
    if (!m) fail('Media not found.');
    if (m.user_id !== req.user.id) fail('You can only delete your own photos and videos.');
    if (str(b.media_type) && toInt(b.media_type) !== m.media_type) fail('The media type does not match this item.');
    db.media = db.media.filter(x => x !== m);
    removeFile(m.media_file), removeFile(m.v_thumbnail);
    ok(res, { message: m.media_type === 1 ? 'Photo deleted successfully.' : 'Video deleted successfully.' });
  });

  // ---- notifications ----
  r.get('/api/notifications', auth, (req, res) => {
    const mine = db.notifications.filter(n => n.to_user_id === req.user.id).sort((a, b) => b.id - a.id);
    const data = mine.map(n => S.notificationJson(n, base(req)));
    mine.forEach(n => { n.is_read = 1; });
    ok(res, { data });
  });

  r.delete('/api/notification/:id', auth, (req, res) => {
    const uid = req.user.id;
    if (req.params.id === 'all') {
      db.notifications = db.notifications.filter(n => n.to_user_id !== uid);
      return ok(res, { message: 'All notifications deleted successfully.' });
    }
    const n = db.notifications.find(x => x.id === toInt(req.params.id) && x.to_user_id === uid);
    if (!n) fail('Notification not found.');
    db.notifications = db.notifications.filter(x => x !== n);
    ok(res, { message: 'Notification deleted successfully.' });
  });

  app.use((req, res) => res.status(404).json({ message: 'Not found.' }));

  // errors: {"message": ...} always; 400 for token errors, 422 for validation/business errors
  app.use((err, req, res, next) => { // eslint-disable-line no-unused-vars
    if (req.files) Object.values(req.files).flat().forEach(f => removeFile(f.filename));
    if (err instanceof HttpError) return res.status(err.status).json({ message: err.message });
    if (err instanceof multer.MulterError) return res.status(422).json({ message: `Upload error (${err.field || 'file'}): ${err.message}` });
    if (err.type === 'entity.parse.failed') return res.status(422).json({ message: 'The request body is not valid JSON.' });
    if (err.type === 'entity.too.large') return res.status(422).json({ message: 'The request body is too large.' });
    console.error(err);
    res.status(500).json({ message: 'Server error.' });
  });
  return app;
};
