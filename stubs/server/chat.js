// Stand-in for the Family Table back end (REST API and Socket.IO chat), written from the app's calls; in-memory state; not the real server.
// This file: the Socket.IO 2.x chat (rooms "u:<userId>" per user, "g:<groupId>" per group), on the shared state.
'use strict';
const crypto = require('crypto');
const fs = require('fs');
const path = require('path');
const S = require('./state');
const { db, now, nextId, str, toInt } = S;

class ChatError extends Error {}
const refuse = msg => { throw new ChatError(msg); };
const GROUP_GONE = 'This group has been deleted or you are no longer a member of it.';

module.exports = function attachChat(io, { apiPort, uploadDir }) {
  const sockets = () => Object.values(io.sockets.connected);
  const between = (a, b) => db.messages.filter(m => !m.group_id &&
    ((m.user_id === a && m.contact_id === b) || (m.user_id === b && m.contact_id === a)));
  const groupMsgs = gid => db.messages.filter(m => m.group_id === gid);
  const decode = s => { try { return decodeURIComponent(s.replace(/\+/g, ' ')); } catch (e) { return s; } };
  const groupUnread = (m, uid) => m.user_id !== uid && m.reciver_array.split(',').includes(String(uid)) && !m.readBy.includes(uid);

  io.on('connection', socket => {
    // media URLs point at the REST server on the host the client used for chat
    const host = str(socket.handshake.headers.host || '127.0.0.1').replace(/:\d+$/, '');
    const base = `http://${host}:${apiPort}`;
    const out = m => S.messageJson(m, base);

    // Every client emit carries an ack and reads args[0]: always answer with one argument.
    const on = (event, fn) => socket.on(event, (...args) => {
      const ack = typeof args[args.length - 1] === 'function' ? args.pop() : null;
      let reply;
      try { reply = fn(...args); } catch (e) {
        if (!(e instanceof ChatError)) console.error(`[chat] ${event}:`, e);
        reply = e instanceof ChatError ? e.message : 'Server error.';
      }
      if (ack) ack(reply === undefined ? {} : reply);
    });

    function login(u) {
      socket.userId = u.id;
      socket.join('u:' + u.id);
      S.groupsOf(u.id).forEach(g => socket.join('g:' + g.id));
    }
    // The client sends its own id with each event; the socket takes the first id it sees and keeps it.
    function me(claimed) {
      const u = S.liveUser(toInt(claimed));
      if (!u) refuse('User not found');
      if (socket.userId && socket.userId !== u.id) refuse('This connection is logged in as another user.');
      if (!socket.userId) login(u);
      return u;
    }
    function memberGroup(gidRaw, u) {
      const g = S.groupById(toInt(gidRaw));
      if (!g || (u && !S.isMember(u.id, g.id))) refuse(GROUP_GONE);
      return g;
    }
    const text = d => (d.message == null || d.message === '' ? refuse('The message is empty.') : String(d.message));
    const argObj = v => (v && typeof v === 'object' ? v : (() => { try { return JSON.parse(v); } catch (e) { return {}; } })());

    on('login', userId => { // an explicit login may switch the connection to another user
      if (socket.userId && socket.userId !== toInt(userId) && S.liveUser(toInt(userId))) {
        Object.keys(socket.rooms).filter(r => r !== socket.id).forEach(r => socket.leave(r));
        socket.userId = null;
      }
      const u = me(userId);
      return { status: 'logged in', user_id: u.id };
    });

    on('join', groupId => {
      const u = socket.userId ? S.liveUser(socket.userId) : null;
      const g = memberGroup(groupId, u);
      socket.join('g:' + g.id);
      return { status: 'joined', group_id: g.id };
    });

    on('conversation_users', userId => {
      const u = me(userId);
      const list = S.groupsOf(u.id).map(g => {
        const msgs = groupMsgs(g.id);
        const last = msgs[msgs.length - 1];
        return { id: g.id, group_name: g.group_name, group_photo: S.fileUrl(base, g.group_photo),
          group_description: g.group_description, user_id: g.user_id, created_at: g.created_at,
          unread_count: msgs.filter(m => groupUnread(m, u.id)).length, last_message: last ? out(last) : null };
      });
      const partners = new Set();
      db.messages.forEach(m => {
        if (m.group_id) return;
        if (m.user_id === u.id) partners.add(m.contact_id);
        else if (m.contact_id === u.id) partners.add(m.user_id);
      });
      partners.forEach(pid => {
        const p = S.userById(pid);
        if (!p) return;
        const msgs = between(u.id, pid);
        list.push({ id: p.id, name: p.name, profile_pic: S.fileUrl(base, p.profile_pic), created_at: p.created_at,
          unread_count: msgs.filter(m => m.user_id === pid && !m.read_at).length, last_message: out(msgs[msgs.length - 1]) });
      });
      const when = x => (x.last_message ? x.last_message.created_at : x.created_at);
      return list.sort((a, b) => when(b).localeCompare(when(a)));
    });

    // 1:1 history, oldest first
    on('messages', (myId, partnerId) => {
      const u = me(myId);
      return between(u.id, toInt(partnerId)).map(out);
    });

    // group history, newest first; a plain string when the group is gone or the caller is not in it
    on('group_conversation', groupId => {
      const u = socket.userId ? S.liveUser(socket.userId) : null;
      const g = memberGroup(groupId, u);
      return groupMsgs(g.id).reverse().map(out);
    });

    function newMessage(fields) {
      const t = now();
      const m = Object.assign({ id: nextId('message'), contact_id: null, group_id: null, media_path: null,
        reciver_array: null, delivered_at: null, read_at: null, readBy: [], deliveredTo: [],
        created_at: t, updated_at: t }, fields);
      db.messages.push(m);
      return m;
    }
    function directMessage(data, body, mediaPath) {
      const u = me(data.sender_id);
      const to = S.liveUser(toInt(data.receiver_id));
      if (!to) refuse('The receiver does not exist.');
      if (to.id === u.id) refuse('You cannot message yourself.');
      const m = newMessage({ user_id: u.id, contact_id: to.id, body, media_path: mediaPath, name: u.name });
      socket.to('u:' + to.id).to('u:' + u.id).emit('get_message', [out(m)]);
      S.push(to, 'chat', `${u.name}: ${mediaPath ? 'Image' : decode(body)}`);
      return m;
    }

    // ack: the whole conversation oldest first, the new message last
    on('message', raw => {
      const data = argObj(raw);
      const m = directMessage(data, text(data), null);
      return between(m.user_id, m.contact_id).map(out);
    });

    on('send_media', raw => {
      const data = argObj(raw);
      let buf = data.buffer;
      if (Array.isArray(buf)) buf = Buffer.from(buf);
      else if (typeof buf === 'string') buf = Buffer.from(buf, 'base64');
      if (!Buffer.isBuffer(buf) || !buf.length) refuse('The media buffer is empty.');
      const ext = buf.slice(0, 4).toString('hex') === '89504e47' ? '.png' : buf.slice(4, 8).toString() === 'ftyp' ? '.mp4' : '.jpg';
      const name = crypto.randomBytes(12).toString('hex') + ext;
      fs.writeFileSync(path.join(uploadDir, name), buf);
      return [out(directMessage(data, '', name))];
    });

    on('group_messages', raw => {
      const data = argObj(raw);
      const u = me(data.sender_id);
      const g = memberGroup(data.group_id, u);
      const body = text(data), others = S.acceptedRows(g.id).map(r => r.member_id).filter(id => id !== u.id);
      const m = newMessage({ user_id: u.id, group_id: g.id, body, name: u.name,
        reciver_array: others.join(','), readBy: [u.id] });
      let room = socket.to('g:' + g.id);
      others.forEach(id => { room = room.to('u:' + id); });
      room.emit('get_group_messege', [out(m)]);
      others.forEach(id => { const p = S.liveUser(id); if (p) S.push(p, 'chat', `${u.name} in ${g.group_name}: ${decode(m.body)}`); });
      return [out(m)];
    });

    on('typing', raw => {
      const data = {};
      Object.entries(argObj(raw)).forEach(([k, v]) => { data[k.trim()] = v; });
      const u = me(data.sender_id);
      const payload = { sender_id: u.id, receiver_id: toInt(data.receiver_id), typingStatus: data.typingStatus === true || data.typingStatus === 'true' };
      if (!isNaN(payload.receiver_id)) socket.to('u:' + payload.receiver_id).emit('typing', payload);
      return payload;
    });

    // argument order differs between the client's call sites: only the message id is used
    on('mark_messages_delivered', (a, b, messageId) => {
      const m = db.messages.find(x => x.id === toInt(messageId) && !x.group_id);
      if (!m) return { message_id: messageId, delivered_at: null };
      if (socket.userId === m.contact_id && !m.delivered_at) {
        m.delivered_at = m.updated_at = now();
        io.to('u:' + m.user_id).emit('message_delivered', { sender_id: m.user_id, receiver_id: m.contact_id, message_id: m.id });
      }
      return { message_id: m.id, delivered_at: m.delivered_at };
    });

    on('mark_messages_read', (partnerId, myId) => {
      const u = me(myId), pid = toInt(partnerId);
      const t = now();
      const unread = db.messages.filter(m => !m.group_id && m.user_id === pid && m.contact_id === u.id && !m.read_at);
      unread.forEach(m => { m.read_at = t; m.delivered_at = m.delivered_at || t; m.updated_at = t; });
      if (unread.length) io.to('u:' + pid).emit('message_read', { sender_id: pid, receiver_id: u.id, count: unread.length });
      return { partner_id: pid, marked_read: unread.length };
    });

    on('mark_group_messages_read', (myId, groupId) => {
      const u = me(myId);
      const g = S.groupById(toInt(groupId));
      if (!g || !S.isMember(u.id, g.id)) return { group_id: toInt(groupId), marked_read: 0 };
      const unread = groupMsgs(g.id).filter(m => groupUnread(m, u.id));
      unread.forEach(m => m.readBy.push(u.id));
      return { group_id: g.id, marked_read: unread.length };
    });

    // the first argument is sometimes the sender's id: the connection's own user is the one marked
    on('mark_group_messages_delivered', (userId, groupId, messageId) => {
      const m = db.messages.find(x => x.id === toInt(messageId) && x.group_id);
      const uid = socket.userId;
      if (m && uid && uid !== m.user_id && !m.deliveredTo.includes(uid)) m.deliveredTo.push(uid);
      return { message_id: toInt(messageId), delivered: !!(m && m.deliveredTo.includes(uid)) };
    });
  });

  // hooks for the REST side
  return {
    joinedGroup(uid, gid) { sockets().filter(s => s.userId === uid).forEach(s => s.join('g:' + gid)); },
    leftGroup(uid, gid) { sockets().filter(s => s.userId === uid).forEach(s => s.leave('g:' + gid)); },
    groupDeleted(gid) {
      io.to('g:' + gid).emit('get_group_messege', GROUP_GONE);
      sockets().forEach(s => s.leave('g:' + gid));
    },
  };
};
